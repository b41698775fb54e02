package unnamed;

import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.ViewerImageActivity;

import java.io.File;

/**
 * The image viewer's buttons: save copies the shown file into the viewer's download folder,
 * close leaves the viewer.
 */
public class ViewerClickListener implements View.OnClickListener {
    final ViewerImageActivity activity;

    public ViewerClickListener(ViewerImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnVivewerSave) {
            String path = ViewerImageActivity.getImagePathOf(activity);
            String dest = activity.getSaveDir() + new File(path).getName();
            boolean saved = ReportFileUtils.copyFile(path, dest) || new File(dest).exists();
            ToastManager.getInstance().showShort(activity, activity.getResources().getString(
                    saved ? R.string.save_image_success : R.string.save_image_failed));
        } else if (id == R.id.btnVivewerClose) {
            activity.finish();
        }
    }
}
