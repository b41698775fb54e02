/*
 * ViewFlipper that records where each intercepted touch landed and can hand interception to an
 * external touch listener; that listener's return value decides whether the flipper takes the
 * gesture.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

public class TouchInterceptFlipper extends ViewFlipper {

    private View.OnTouchListener touchInterceptor = null;
    private Point touchPoint = new Point();
    
    public TouchInterceptFlipper(Context context) {
        super(context);
    }
    
    public void setOnTouchInterceptor(View.OnTouchListener interceptor) {
        this.touchInterceptor = interceptor;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The point is stored before delegating, so getTouchPoint reflects the latest event even
        // when the interceptor handles it.
        touchPoint.set((int)ev.getX(), (int)ev.getY());
        if(touchInterceptor != null) {
            return touchInterceptor.onTouch(this, ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An IllegalArgumentException during detach does not propagate; flipping is stopped
        // instead, so no further flips are scheduled.
        try{
            super.onDetachedFromWindow();
        }catch(IllegalArgumentException iae){
            stopFlipping();
        }
    }
    
    public Point getTouchPoint() {
        return this.touchPoint;
    }
}
