/*
 * Click listener that finishes the download path selector activity on any click, without setting a
 * result.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

public class PathCancelListener implements View.OnClickListener {
	final DownloadPathSelectorActivity activity;
	final boolean closeSilently;

	public PathCancelListener(DownloadPathSelectorActivity activity,
			boolean closeSilently) {
		this.activity = activity;
		this.closeSilently = closeSilently;
	}

	@Override
	public void onClick(View view) {

		if(closeSilently){
			
		}
		activity.finish();
	}
}
