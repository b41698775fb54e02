/*
 * Measures the status bar height on the first layout pass where the stored value is still 0,
 * taking it as the top of the window's visible display frame. It then gives the image view its
 * usable size: the window height minus that value, and the full window width. Once a nonzero
 * height is stored, later layout passes do nothing.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.qihoo.browser.activity.InfoFromPCImageActivity;

public class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final InfoFromPCImageActivity activity;

    public ImageLayoutListener(InfoFromPCImageActivity ifp) {
    	this.activity = ifp;
    }

    public void onGlobalLayout() {
        if (InfoFromPCImageActivity.getStatusBarHeight(activity) == 0) {
            Rect rect = new Rect();
            this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // For example, a window height of 1920 and a frame top of 72 give the view a height of
            // 1848. If rect.top is 0, the stored height stays 0 and the next layout pass measures
            // again.
            InfoFromPCImageActivity.setStatusBarHeight(this.activity, rect.top);
            Logger.debug("InfoFromPCImageActivity", "state_height: " + InfoFromPCImageActivity.getStatusBarHeight(this.activity));
            InfoFromPCImageActivity.getImageView(this.activity).setScreen_H(InfoFromPCImageActivity.getWindowHeight(this.activity) - InfoFromPCImageActivity.getStatusBarHeight(this.activity));
            InfoFromPCImageActivity.getImageView(this.activity).setScreen_W(InfoFromPCImageActivity.getWindowWidth(this.activity));
        }
    }
}
