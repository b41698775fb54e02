/*
 * Horizontal scroller that, during a drag, slides the wrapper's indicator toward the other tab and
 * then hands every event to the superclass, which does the paging. Drag state lives in the
 * wrapper's touch fields: the first move records the start x and time, later moves compute the
 * delta, and up or cancel resets them.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qihoo.browser.view.HorizontalScroller;

class TouchScroller extends HorizontalScroller
{
  final SearchWrapper wrapper;

  TouchScroller(SearchWrapper wrapper, Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.wrapper = wrapper;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e)
  {
    int eventx = (int)e.getX();
    int screen = this.wrapper.scroller.getCurScreen();
    int action = e.getAction() & MotionEvent.ACTION_MASK;
    switch (action) {
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      this.wrapper.touchStartX = 0;
      this.wrapper.touchStartTime = 0L;
      this.wrapper.firstTouch = true;
      break;
    case MotionEvent.ACTION_MOVE:
      // No start is recorded on ACTION_DOWN, so the first move after a reset becomes the drag
      // origin.
      if (this.wrapper.firstTouch) {
        this.wrapper.touchStartX = eventx;
        this.wrapper.touchStartTime = System.currentTimeMillis();
        this.wrapper.firstTouch = false;
      } else {
        this.wrapper.touchDeltaX = (eventx - this.wrapper.touchStartX);
        long duration = System.currentTimeMillis() - this.wrapper.touchStartTime;
        // The slop is scaled by density to pixels; both that distance and the tap timeout must be
        // exceeded before the indicator follows.
        if ((Math.abs(this.wrapper.touchDeltaX) > ViewConfiguration.getTouchSlop() * SystemInfo.density) && (duration > ViewConfiguration.getTapTimeout()) && (this.wrapper.touchStartTime > 0L))
        {
          // Only drags toward the other tab move it: rightward on screen 1, leftward on screen 0.
          if (screen == 1) {
            if (this.wrapper.touchDeltaX > 0)
              this.wrapper.moveIndicator(this.wrapper.touchDeltaX);
          }
          else if ((screen == 0) && 
            (this.wrapper.touchDeltaX < 0))
            this.wrapper.moveIndicator(this.wrapper.touchDeltaX);
        }
      }
      break;
    }

    return super.onTouchEvent(e);
  }
}
