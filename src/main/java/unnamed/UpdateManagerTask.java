/*
 * Scheduled task named UPDATEMANAGER that starts a non-manual UpdateCheckTask for the held
 * activity each time it runs, returns no data and ignores results.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

final class UpdateManagerTask implements ScheduledTask {
	final Activity activity;
	
	UpdateManagerTask(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object data) {
	}
	
	@Override
	public String getName() {
		return "UPDATEMANAGER";
	}
	
	@Override
	public int getIntervalMillis() {
		// 72 hours in milliseconds: 72 * 60 * 60 * 1000 = 259,200,000, well within int range.
		return 72 * 60 * 60 * 1000;
	}

	@Override
	public Object runTask(Context context) {
		(new UpdateCheckTask(activity, false)).start();;
		return null;
	}
}
