/*
 * Download callback that shows a short success toast or failure toast, using the activity as the
 * toast context; progress reports are ignored.
 */
package unnamed;

import android.widget.Toast;

import com.qihoo.video.QihooPlayerActivity;

public class DownloadToastListener implements SoDownloadCallback {
	
	final QihooPlayerActivity activity;
	
	public DownloadToastListener(QihooPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ThreadedDownloadTask task) {
		Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProgress(ThreadedDownloadTask task) {
		
	}

	@Override
	public void onFailure(ThreadedDownloadTask task) {
		Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
	}

}
