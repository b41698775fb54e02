package unnamed;

import com.qihoo.browser.activity.ViewerImageActivity;

/**
 * The image viewer's timer: hides the control bar when it fires.
 */
public class HideControlsRunnable implements Runnable {
    final ViewerImageActivity activity;

    public HideControlsRunnable(ViewerImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewerImageActivity.hideControlsOf(activity);
    }
}
