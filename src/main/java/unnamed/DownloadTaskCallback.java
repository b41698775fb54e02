/*
 * Task listener installed by DownloadTaskClickListener; when a task starts it only logs the
 * current number of download tasks, and finishing is ignored.
 */
package unnamed;

import android.util.Log;

class DownloadTaskCallback implements DownloadTaskListener {
	
	final DownloadTaskClickListener owner;
	
	DownloadTaskCallback(DownloadTaskClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onTaskStarted() {
		Log.e("sapphire", "start Intent for Video Activity 0000");
		Log.i("sapphire", "length3 ="
				+ VideoDownloadManager.countDownloading().getDownloadTasks().size());
	}

	@Override
	public void onTaskFinished() {
		
	}

}
