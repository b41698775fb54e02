/*
 * Creates a download task for the video now playing when its view is tapped. It turns on caching
 * in the shared download manager and sets both callbacks, builds the task from the activity's
 * current URL and video id, stores it on the activity, queues it, and confirms with a toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.qihoo.video.QihooPlayerActivity;

public class DownloadTaskClickListener implements View.OnClickListener{
	
	final QihooPlayerActivity activity;
	
	public DownloadTaskClickListener(QihooPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Caching and both callbacks are set before the task is created and added.
		VideoDownloadManager.countDownloading().setCacheEnabled(true);
		VideoDownloadManager.countDownloading().setTaskListener(new DownloadTaskCallback(this));
		VideoDownloadManager.countDownloading().setTaskObserver(new DownloadProgressListener(this));
		VideoInfo vi = new VideoInfo(QihooPlayerActivity.getCurrentUrl(activity),activity.videoId);
		// The task is kept in activity.listener as well as queued, so the activity can reach it
		// later.
		activity.listener = VideoDownloadManager.countDownloading().createTask(vi,activity);
		VideoDownloadManager.countDownloading().addTask(activity.listener);
		Toast.makeText(activity, "任务创建成功,点击开始下载按钮", Toast.LENGTH_SHORT).show();
	}
}
