/*
 * Gesture callback bound to one ImageViewEx that turns each double tap into a call to its
 * doubleTapZoom with the tap event.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.qihoo.browser.view.ImageViewEx;

/**
 * Gesture Listener for image view.<br>
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageViewEx imageView;

    public GestureListener(ImageViewEx imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        imageView.doubleTapZoom(e);
        // Returning true reports the double tap as consumed.
        return true;
    }
}
