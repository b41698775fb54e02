/*
 * Reports a download task's state on the player screen. Status changes become toasts, always shown
 * on the UI thread, and progress updates set the activity's progress bar as a percentage.
 * DownloadTaskClickListener registers it as the task observer; onFinished does nothing.
 */
package unnamed;

import android.os.Looper;
import android.widget.Toast;

import com.qihoo.video.QihooPlayerActivity;

class DownloadProgressListener implements TaskObserver {
	
	final DownloadTaskClickListener owner;
	
	DownloadProgressListener(DownloadTaskClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished(ThreadedDownloadTask task) {
		
	}

	@Override
	public void onStatusChanged(final ThreadedDownloadTask task) {
		// The download threads report here; the toasts are shown on the screen's thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Reposts this same call to the UI thread and returns, so the toast code below runs
			// only on the main looper.
			owner.activity.runOnUiThread(new Runnable() {
				public void run() {
					onStatusChanged(task);
				}
			});
			return;
		}
		if (task.isFinished()) {
			Toast.makeText(owner.activity, "下载成功", Toast.LENGTH_SHORT).show();
		} else if (task.isFailed()) {
			// Error code 13 gets its own failure message; every other code shows the generic
			// failure toast.
			if (task.getErrorCode() == 13) {
				Toast.makeText(owner.activity, "视频破解失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(owner.activity, "下载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onProgress(ThreadedDownloadTask task) {
		if (task.isDownloading()) {
			// Multiplying by 1.0F forces float division; e.g. 3000 of 12000 gives 0.25, so
			// progress 25, and the cast truncates 99.9 to 99.
			float f = 1.0F * task.getFinishedSize() / task.getTotalSize();
			int progress = (int) (f * 100);
			QihooPlayerActivity.getProgressBar(owner.activity).setProgress(progress);
		}
	}

}
