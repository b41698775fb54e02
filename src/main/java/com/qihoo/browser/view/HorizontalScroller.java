/*
 * Arranges its children side by side as full-width pages and pages through them by horizontal
 * drag, with Scroller-driven snap animations. onInterceptTouchEvent takes over a gesture from the
 * children once it turns mostly horizontal, and onTouchEvent then scrolls and, on release, picks a
 * page by distance and velocity. Page width comes from onMeasure; a scroll requested before that
 * is deferred via needsScrollToCurrent to the next onLayout. Listeners and an optional
 * FlowIndicator are notified of moves, snaps and layout.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.SystemInfo;
import unnamed.FlowIndicator;
import unnamed.OnContentScrollListener;
import unnamed.ScreenMoveListener;
import unnamed.OnScrollToScreenListener;
import unnamed.OnSnapToScreenListener;

public class HorizontalScroller extends ViewGroup {
  OnContentScrollListener onContentScrollListener;
  private float lastX, lastY;

  /**
   * When false, both touch methods hand events to ViewGroup's default handling, so no paging
   * happens.
   */
  private volatile boolean scrollable = true;
  /**
   * Page index that a leftward drag or fling cannot go below. Drags stop once scrollX is at or
   * under this index times the page width.
   */
  private int disableScrollLeftPage = 0;
  private int currentScreen;
  private int defaultScreen = 0;
  private int touchSlop;
  /**
   * 0 means idle and 1 means dragging; while nonzero, every ACTION_MOVE is intercepted.
   */
  private int touchMode = 0;
  private int pageWidth;
  private Scroller scroller;
  private VelocityTracker velocityTracker;
  private OnSnapToScreenListener onSnapToScreenListener;
  private ScreenMoveListener screenMoveListener;

  public int getDisableScrollLeftPage() {
    return disableScrollLeftPage;
  }

  public void setDisableScrollLeftPage(int disableScrollLeftPage) {
    this.disableScrollLeftPage = disableScrollLeftPage;
  }

  public void setScrollable(boolean bScrollable) {
    scrollable = bScrollable;
  }

  public void setDefaultScreen(int defScreenIndex) {
    defaultScreen = defScreenIndex;
  }

  public void setCurScreen(int curScreenIndex) {
    currentScreen = curScreenIndex;
  }

  public void setScreenMoveListener(ScreenMoveListener listener) {
    screenMoveListener = listener;
  }

  public HorizontalScroller(Context context, AttributeSet attr) {
    this(context, attr, 0);
  }

  public HorizontalScroller(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
    scroller = new Scroller(context);
    // defaultScreen is still 0 at this point; a later setDefaultScreen does not move
    // currentScreen.
    currentScreen = defaultScreen;
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int childLeft = 0;
    int childCount = getChildCount();
    // Ends as the last index visited, childCount - 1, or stays 0 when there are no children.
    int lastIndex = childCount;

    for (int i = 0; i < childCount; i++) {
      View childView = getChildAt(i);
      if (childView != null && childView.getVisibility() != GONE) {
        int childWidth = childView.getMeasuredWidth();
        childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
        childLeft += childWidth;
      }
      lastIndex = i;
    }

    // Applies a jump deferred by a page-width change in onMeasure or by setToScreen before the
    // first measure.
    if (needsScrollToCurrent) {
      scrollTo(currentScreen * pageWidth, getScrollY());
      needsScrollToCurrent = false;
    }

    if (flowIndicator != null) {
      flowIndicator.onLayoutChildren(lastIndex);
    }

  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (flowIndicator != null)
      flowIndicator.onScrollChanged(l, t, oldl, oldt);
  }

  private FlowIndicator flowIndicator;

  public void setFlowIndicator(FlowIndicator indicator) {
    flowIndicator = indicator;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int cnt = getChildCount();
    for (int i = 0; i < cnt; i++) {
      // Children get the parent's own specs, so each page measures to the full width.
      // getChildAt(0) below requires at least one child.
      getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    }

    View child = getChildAt(0);
    setMeasuredDimension(child.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
        child.getMeasuredHeight() + getPaddingBottom() + getPaddingTop());

    int pageWidth = MeasureSpec.getSize(widthMeasureSpec);
    if (this.pageWidth != pageWidth) {
      this.pageWidth = pageWidth;
      needsScrollToCurrent = true;
    }
  }

  private boolean needsScrollToCurrent = false;

  public void snapToNearestScreen() {
    int pgWidth = pageWidth;
    // Rounds to the nearest page: width 720 and scrollX 1000 give (1000 + 360) / 720 = 1.
    snapToScreen((getScrollX() + pgWidth / 2) / pgWidth, true);
  }

  boolean scrolling = false;

  public void snapToScreen(int whichScreen, boolean needScroll) {
    whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
    boolean sameScreen = whichScreen == currentScreen;
    // Falls back to SystemInfo.screenWidth before the first measure.
    if (pageWidth == 0)
      pageWidth = SystemInfo.screenWidth;
    // When already at the target offset, nothing animates and no listener is called.
    if (getScrollX() != (whichScreen * pageWidth)) {
      int delta = whichScreen * pageWidth - getScrollX();
      int duration = 0;
      if (needScroll) {
        // 1.2 ms per pixel, capped at 320 ms: 200 px take 240 ms, and a full 720 px page takes
        // 320. Without animation the duration is 0.
        duration = Math.min(320, (int) (Math.abs(delta) * 1.2));
      }
      scroller.startScroll(getScrollX(), 0, delta, 0, duration);
      currentScreen = whichScreen;
      dispatchScrollToScreen(duration, sameScreen);
      invalidate();
      if (onSnapToScreenListener != null)
        onSnapToScreenListener.onSnapToScreen(whichScreen);
      if (screenMoveListener != null) {
        screenMoveListener.onScreenChanged(true, currentScreen);
      }
    }
  }

  public void setToScreen(int whichScreen) {
    whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
    boolean sameScreen = whichScreen == currentScreen;
    // Jumps without animation; before the first measure only the index is stored and onLayout
    // scrolls later.
    if (pageWidth != 0) {
      scrollTo(whichScreen * pageWidth, 0);
      notifyScrollToScreen(sameScreen);
    } else {
      needsScrollToCurrent = true;
    }
    currentScreen = whichScreen;
  }

  public int getCurScreen() {
    return currentScreen;
  }

  @Override
  public void computeScroll() {
    // Called on every frame while the Scroller runs; postInvalidate keeps frames coming until it
    // finishes.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
  }

  private float downX;

  @Override
  public boolean onTouchEvent(MotionEvent mEvent) {
    if (!scrollable) {
      return super.onTouchEvent(mEvent);
    }
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(mEvent);
    final int action = mEvent.getAction();
    final float currentX = mEvent.getX();
    final float currentY = mEvent.getY();
    switch (action) {
    case (MotionEvent.ACTION_DOWN): {
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }
      lastX = currentX;
      lastY = currentY;
      downX = currentX;
      break;
    }
    case (MotionEvent.ACTION_MOVE): {
      if (!scrollable)
        return false;
      if (screenMoveListener != null)
        screenMoveListener.onScreenMove(getScrollX());
      // A finger moving left gives a positive delta and scrolls right, clamped at the last page's
      // start: with 3 pages of 720 the limit is 1440.
      int deltaX = (int) (lastX - currentX);
      lastX = currentX;
      if (deltaX > 0) {
        if (getScrollX() < pageWidth * (getChildCount() - 1)) {
          int delta = Math.min(deltaX, pageWidth * (getChildCount() - 1) - getScrollX());
          scrollBy(delta, 0);
          notifyContentScroll(delta);
        }
      } else {
        if (getScrollX() > disableScrollLeftPage * pageWidth) {
          int delta = Math.min(-deltaX, getScrollX());
          scrollBy(-delta, 0);
          notifyContentScroll(-delta);
        }
      }
      break;
    }
    case (MotionEvent.ACTION_CANCEL):
    case (MotionEvent.ACTION_UP): {

      VelocityTracker velocityTracker = this.velocityTracker;
      // Velocity is in pixels per second. A page turn also needs more than 30 px of travel from
      // the down point in that direction; otherwise the view snaps to the nearest page.
      velocityTracker.computeCurrentVelocity(1000);
      int xVelocity = (int) velocityTracker.getXVelocity();
      boolean xMoveOver30 = (int) (Math.abs((downX - currentX))) > 30;
      boolean flingSuccess = (Math.abs(xVelocity) - 300 > 0) || xMoveOver30;
      // Check fling enough to move left
      if (currentScreen > disableScrollLeftPage && currentX - downX > 30 && flingSuccess) {
        snapToScreen(currentScreen - 1, true);
      }
      // Check fling enough to move right
      else if (currentScreen < getChildCount() - 1 && downX - currentX > 30 && flingSuccess
          && getScrollX() != 0) {
        snapToScreen(currentScreen + 1, true);
      } else {
        snapToNearestScreen();
      }

      if (this.velocityTracker != null) {
        // Released on up or cancel; onTouchEvent obtains a fresh tracker for the next gesture.
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }
      touchMode = 0;
      scrolling = false;

      break;
    }
    }
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (!scrollable)
      return super.onInterceptTouchEvent(event);
    int action = event.getAction();
    if ((action == MotionEvent.ACTION_MOVE) && (touchMode != 0)) {
      return true;
    }
    float currentX = event.getX();
    float currentY = event.getY();

    switch (action) {

    case (MotionEvent.ACTION_DOWN): {
      lastX = currentX;
      lastY = currentY;
      downX = currentX;
      // A touch that lands during an unfinished snap starts in drag mode, so the gesture is taken
      // over at once.
      touchMode = scroller.isFinished() ? 0 : 1;
      break;
    }
    case (MotionEvent.ACTION_MOVE): {
      if (!scrollable)
        return false;
      int xDiff = (int) Math.abs(lastX - currentX);
      if (xDiff > touchSlop) {
        // lastX is not updated here, so distances are measured from the down point. The view
        // intercepts when vertical travel is under horizontal: dx 20 and dy 10 give a slope of
        // 0.5.
        float k = Math.abs(lastY - currentY) / Math.abs(lastX - currentX);
        if (k < 1f)
          touchMode = 1;
      }
      break;
    }
    case (MotionEvent.ACTION_CANCEL):
    case (MotionEvent.ACTION_UP): {
      touchMode = 0;
      break;
    }
    }
    return touchMode != 0;
  }

  private void notifyScrollToScreen(boolean sameScreen) {
    // Immediate jumps report a duration of 0 to the scroll-to-screen listener.
    dispatchScrollToScreen(0, sameScreen);
  }

  private void dispatchScrollToScreen(int duration, boolean moveToSamePage) {
    if (onScrollToScreenListener != null)
      onScrollToScreenListener.onScrollToScreen(duration, moveToSamePage);
  }

  private OnScrollToScreenListener onScrollToScreenListener = null;

  public void setOnScrollToScreenListener(OnScrollToScreenListener listener) {
    onScrollToScreenListener = listener;
  }

  private void notifyContentScroll(int dx) {
    if (onContentScrollListener != null) {
      onContentScrollListener.onContentScroll(dx);
    }
  }

  public void setOnContentScrollListener(OnContentScrollListener listener) {
    onContentScrollListener = listener;
  }

  public void setOnSnapToScreenListener(OnSnapToScreenListener listener) {
    onSnapToScreenListener = listener;
  }

  public boolean isAtLeftEdge() {
    return getScrollX() == 0;
  }

  public boolean isAtRightEdge() {
    // True once scrollX reaches the start of the last page, the same limit the drag clamps to.
    return getScrollX() >= pageWidth * (getChildCount() - 1);
  }
}
