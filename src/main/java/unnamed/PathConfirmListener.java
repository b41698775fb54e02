/*
 * Click listener that accepts the directory currently open in the activity's path browser. It
 * either saves that directory as the default download path or returns it to the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

import java.io.File;

public class PathConfirmListener implements View.OnClickListener {
	final DownloadPathSelectorActivity activity;
	final boolean saveAsDefault;

	public PathConfirmListener(DownloadPathSelectorActivity activity,
			boolean saveAsDefault) {
		this.activity = activity;
		this.saveAsDefault = saveAsDefault;
	}

	/**
	 * When more than one storage exists, the storage root itself is refused. An unwritable
	 * directory is refused too, and both cases show the same toast and keep the activity open.
	 */
	@Override
	public void onClick(View view) {

		// 检查目录
		if (!TextUtils.isEmpty(FileBrowser.getStorageRootPath()) && FileBrowser.getStorageCount() > 1
				&& FileBrowser.getStorageRootPath().equals(DownloadPathSelectorActivity.getPathBrowser(activity).getCurrentPath())) {
			ToastManager.getInstance().show(activity, R.string.path_confirm_listener_show);
		} else if (!new File(DownloadPathSelectorActivity.getPathBrowser(activity).getCurrentPath()).canWrite()) {
			ToastManager.getInstance().show(activity, R.string.path_confirm_listener_show);
// 目录可写
		} else {
			Intent intent = null;
			if (saveAsDefault) {
				BrowserSettings.getInstance().setDownloadPath(
						DownloadPathSelectorActivity.getPathBrowser(activity).getCurrentPath());
			} else {
				intent = new Intent();
				intent.putExtra("dir",
						DownloadPathSelectorActivity.getPathBrowser(activity).getCurrentPath());
			}
			// Both branches finish with RESULT_CANCELED. When not saving as default, the caller
			// reads the path from the "dir" extra; otherwise it gets no data.
			activity.setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
		}
	}
}
