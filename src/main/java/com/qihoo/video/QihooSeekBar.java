/*
 * A SeekBar that ignores touches while disabled and, on touch down, sets its progress straight to
 * the touched position before the standard SeekBar handling runs.
 */
package com.qihoo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class QihooSeekBar extends SeekBar {
  public QihooSeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public QihooSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public QihooSeekBar(Context context) {
    super(context);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled())
      return false;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
    	  setProgressFromTouch(event);
        break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * x is clamped to the view's width before scaling; for example, width 200, x 50 and max 100 give
   * progress 25, and a negative x gives 0.
   */
  private void setProgressFromTouch(MotionEvent event) {
    final int myWidth = getWidth();
    int xPos = (int)event.getX();
    float rate;
    if (xPos < 0)
      rate = 0.0f;
    else if (xPos > myWidth)
      rate = 1.0f;
    else
      rate = (float)xPos / (float) myWidth;
    setProgress((int) (rate * getMax()));
  }
}
