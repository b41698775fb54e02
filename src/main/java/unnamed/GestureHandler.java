/*
 * Turns raw touch events into one-direction scroll gestures for the player. Callers feed events
 * through onTouch into a GestureDetector, which calls back into this listener. The first scroll
 * step after each down locks the gesture to left-side vertical, right-side vertical or horizontal.
 * Later steps go only to the matching GestureCallback method, with the step distance and the total
 * offset from the down point.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureHandler implements android.view.GestureDetector.OnGestureListener{
    private GestureDetector detector = null;
    /**
     * This is shared between detector callbacks and reset on every down, so each gesture picks its
     * direction afresh.
     */
    private GestureDirection scrollDirection = GestureDirection.NOTHING;

    private int screenWidth;
    private GestureCallback listener;

    public GestureHandler(Context context) {
        detector = new GestureDetector(context, this);
        // The width is read once, so the thirds used below do not follow later rotations.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public boolean onTouch(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        scrollDirection = GestureDirection.NOTHING;
        // Returning true from onDown is what makes GestureDetector keep delivering scroll events
        // for this gesture.
        return true;
    }

    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The gesture must have a listener and both events, or the step is ignored.
        if (listener == null || e1 == null || e2 == null) return false;

        if (scrollDirection == GestureDirection.NOTHING) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // The screen is split into thirds by the down point's x. With a width of 1080, x <
                // 360 is left, x > 720 is right, and anything between stays NOTHING.
                int horSection = screenWidth / 3;
                if (e1.getX() < horSection) {
                    scrollDirection = GestureDirection.VERTICAL_LEFT;
                } else if (e1.getX() > horSection * 2) {
                    scrollDirection = GestureDirection.VERTICAL_RIGHT;
                } else {
                    // 中间区域上下滑动暂不处理
                    scrollDirection = GestureDirection.NOTHING;
                }
            } else {
                scrollDirection = GestureDirection.HORIZONTAL;
            }

            // The step that picks the direction only reports that choice and forwards no distance.
            // While the direction is still NOTHING, the next step runs this check again.
            listener.onDirectionChanged(scrollDirection);

        } else if (scrollDirection == GestureDirection.VERTICAL_RIGHT) {
            // distanceY is the change since the previous step, where GestureDetector gives old
            // minus new. The second argument is the total offset from the down point.
            listener.onRightVerticalScroll(distanceY, e2.getY() - e1.getY());

        } else if (scrollDirection == GestureDirection.VERTICAL_LEFT) {
            listener.onLeftVerticalScroll(distanceY, e2.getY() - e1.getY());

        } else if (scrollDirection == GestureDirection.HORIZONTAL) {
            listener.onHorizontalScroll(distanceX, e2.getX() - e1.getX());
        }

        // Returning false lets the view keep handling the scroll.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }
}
