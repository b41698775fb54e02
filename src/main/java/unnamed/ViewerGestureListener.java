package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.qihoo.browser.activity.ViewerImageActivity;

/**
 * A single tap on the image viewer shows or hides its control bar.
 */
public class ViewerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ViewerImageActivity activity;

    public ViewerGestureListener(ViewerImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        ViewerImageActivity.toggleControlsOf(activity);
        return true;
    }
}
