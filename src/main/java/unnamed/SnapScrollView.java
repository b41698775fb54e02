/*
 * Lays its children out in a row with the first child centered, each followed by a gap of
 * defaultMargin or its weight, and scrolls so that one child at a time is selected. Child i is
 * selected at scrollX = i × (childWidth + defaultMargin), and currentIndex records which child
 * that is. Touch handling separates taps, drags and flings: drags scroll directly, a release snaps
 * one child over or flings through SnapScroller, and a tap on a side child animates there and
 * clicks it. Removal and slide-out go through helper listeners and posted runnables that share
 * currentIndex and notifyScrollChanges with this view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Horizontal view group that lays out its children in a row and snaps scrolling to one child at a time.
 */
public class SnapScrollView extends ViewGroup {
    private Context context;


    /**
     * Index of the selected child. Snaps, taps and the helper listeners set it before the scroll
     * has actually reached that child.
     */
    int currentIndex;
    /**
     * Width of the first visible child laid out, captured once in onLayout and used as every
     * child's width in the scroll math. It is 0 until then.
     */
    int childWidth;
    /**
     * Display width in pixels, used instead of this view's own width for the margin and for
     * centering.
     */
    private final int screenWidth;
    /**
     * Fraction of the screen width used as defaultMargin. A 1080-pixel screen gives (int)(1080 ×
     * 0.08) = 86 pixels.
     */
    private float peekRatio = .08f;
    int defaultMargin;

    //touch listener params
    private boolean dragging = false;
    /**
     * Runs snaps and flings, and its positions reach the view only through computeScroll.
     */
    private SnapScroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Static, so one setting covers every instance. When it is false, a move that has not already
     * started a drag is not intercepted from the children.
     */
    public static boolean snapEnabled = true;
    /**
     * Receives the END_SCROLL messages that computeScroll posts during flings.
     */
    private SnapScrollHandler scrollHandler;
    /**
     * -1 means that no pointer is being tracked.
     */
    private int activePointerId = -1;
    private int lastTouchX;
    private int touchSlop;
    private int downX;
    private int downY;
    private int lastTouchY;
    /**
     * Scroll position seen at the previous fling frame, so that computeScroll posts END_SCROLL
     * only when the position has moved.
     */
    int lastScrollX = 0;

    /**
     * True when a running scroll was cut short by a touch or by finishScrollAndSnap. snapToTarget
     * then picks the nearest child instead of stepping away from currentIndex, and
     * onInterceptTouchEvent keeps intercepting.
     */
    private boolean smoothScrolling;
    private boolean flinging = false;
    /**
     * True when the finger lifted left of where it went down, which pushes the snap target one
     * index higher.
     */
    private boolean flingLeft;
    /**
     * Set by setCurrentIndex before sizes are known, so that onLayout can jump to currentIndex
     * once they are.
     */
    private boolean pendingIndexScroll;
    /**
     * The helper listeners and resetChildTranslations switch it off, and a touch move or the end
     * of a scroll-to-remove animation switches it back on.
     */
    boolean notifyScrollChanges = true;//Used to temporarily disable notification of scroll changes

    SnapToViewListener snapToViewListener;
    NewViewAddedListener newViewAddedListener;// Called when the "new view" following the last
    // child is finished animating;
    private OnScrollChangedListener onScrollChangedListener;
    AllViewRemovedListener allViewRemovedListener;
    ChildSwipeDismissListener childSwipeDismissListener;


    public SnapScrollView(Context context) {
        super(context);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Fixed at construction and not recomputed if the view or screen size changes later.
        defaultMargin = (int) (screenWidth * peekRatio);
        init();
    }


    /**
     * Reads the touch slop and fling limits from ViewConfiguration. The minimum fling velocity is
     * doubled, so moderate swipes snap one child over instead of flinging.
     */
    private void init() {
        scroller = new SnapScroller(context, null);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 2;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        scrollHandler = new SnapScrollHandler(this);
    }


    /**
     * Gets the default (minimum) margin around items
     *
     * @return the margin in pixels
     */
    public int getDefaultMargin() {
        return defaultMargin;
    }

    /**
     * Takes the full size of both incoming specs as its own size, whatever their mode. Each
     * visible child is measured against this view's width spec with its layout width. Its height
     * is exact if lp.height is positive and unconstrained otherwise, and negative MATCH_PARENT and
     * WRAP_CONTENT heights fall into the second case.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = child.getLayoutParams();
                // Measure the child.
                int childWidthSize = getChildMeasureSpec(widthMeasureSpec,
                        0, lp.width);
                int childHeightSpec;
                if (lp.height > 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(
                            lp.height, MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED);
                }
                child.measure(childWidthSize, childHeightSpec);
            }
        }

        setMeasuredDimension(width, height);

    }

    /**
     * Places the visible children in a row. The first child starts at getCenterOffset() +
     * defaultMargin, and each next child starts after the previous child's width plus its gap.
     * Example: with a 1080 screen, a margin of 86 and children 800 wide, the offset is (1080 − 172
     * − 800) / 2 = 54, so child 0 spans 140..940 and child 1 starts at 1026.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (getChildCount() <= 0) {
            return;
        }
        int paddingTop = getPaddingTop();
        int startX = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every child must carry SnapLayoutParams, because other params make this cast throw
            // ClassCastException.
            SnapLayoutParams params = (SnapLayoutParams) child.getLayoutParams();
            // Example: a view height of 600 and a child height of 400 give a top of 100 plus the
            // top padding.
            int childTop = (b - t - child.getMeasuredHeight()) / 2 + paddingTop;

            int childWidth = child.getMeasuredWidth();
            // Set only while it is still 0, so later changes in child size don't update it.
            if (this.childWidth == 0) {
                //assume that all children are the same size
                this.childWidth = childWidth;
            }
            if (i == 0) {// Center the first child in the center of the screen minus margins
                startX = (int) (getCenterOffset() + defaultMargin);
            }
            child.layout(startX, childTop,
                    startX + childWidth, childTop + child.getMeasuredHeight());
            // A value of -1 or less means the gap is defaultMargin. Any other value is the gap in
            // pixels, so 0 puts the children edge to edge.
            float weight = -1;
            try {
                weight = params.weight;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (weight <= -1) {
                startX += childWidth + defaultMargin;
            } else {
                startX += childWidth + weight;
            }

        }


        // The jump is made after the children are placed, so childWidth is known by then.
        if (pendingIndexScroll) {//if scroll to a position had been requested. will only return true when the layout is loaded
            jumpToIndex(currentIndex);
            pendingIndexScroll = false;
        }

    }

    /**
     * Stops any scrolling in progress at the time of call.
     * This will also stop the smoothscroll animation
     */
    public void finishScrollAndSnap() {
        // Marking the scroll as interrupted makes snapToTarget settle on the child nearest the
        // current position rather than stepping away from currentIndex.
        scroller.forceFinished(true);
        scroller.abortAnimation();
        smoothScrolling = true;
        snapToTarget(false);
    }

    /**
     * Checks if the scroller is still running.
     *
     * @return true while a scroll or fling animation is in progress
     */
    public boolean isScrolling() {
        return !scroller.isFinished();
    }

    /**
     * Integer division rounds down. With a page of 886, scrollX 1700 gives index 1, so a child
     * becomes current only once its full page offset has been reached. Returns whether the index
     * changed.
     */
    public boolean updateCurrentIndex() {//Sets currentIndex from the scroll position
        int newIndex = getScrollX() / (childWidth + defaultMargin);
        if (newIndex != currentIndex) {
            currentIndex = newIndex;
            return true;
        }
        return false;
    }

    /**
     * Left offset that, with defaultMargin added in onLayout, centers one child on the screen. It
     * uses the display width rather than this view's width, and it depends on childWidth, which is
     * 0 before the first layout.
     */
    public float getCenterOffset() {
        return (float) (screenWidth - (2 * defaultMargin) - childWidth) / 2f;

    }


    /**
     * Drops the velocity tracker when a child takes over the gesture, so its samples don't feed a
     * later fling.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Searches from the last child down so that, where children overlap, the one drawn on top
     * wins. Returns null when the point hits no child.
     */
    private View findChildAt(int x, int y) {
        View returnView;

        for (int i = getChildCount() - 1; i >= 0; i--) {
            returnView = getChildAt(i);
            if (isPointInView(returnView, x, y)) {
                return returnView;
            } else {
                continue;
            }

        }
        return null;
    }

    /**
     * Checks if point is inside of view
     *
     * @param view
     * @param x
     * @param y
     * @return true if the point located on the x and y params is within the bounds of the view
     */
    private boolean isPointInView(View view, int x, int y) {
        // Touch x is relative to the visible area while child bounds are in content coordinates,
        // so the scroll offset is added. y needs no change because the vertical scroll stays 0.
        // Both edges count as inside.
        x = x + getScrollX();
        return y >= view.getTop() && y <= view.getBottom() && x >= view.getLeft() && x <= view.getRight();
    }


    /**
     * Takes the gesture when a horizontal drag starts, when a down does not land on the current
     * child, or while an earlier scroll was interrupted. Otherwise a tap on the current child goes
     * through to that child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int index, x, y;
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Once a drag has started, later moves go straight to onTouchEvent.
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                index = ev.getActionIndex();
                x = (int) ev.getX(index);
                lastTouchX = x;
                activePointerId = ev.getPointerId(index);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);

                x = (int) ev.getX(ev.findPointerIndex(activePointerId));
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A vertical move past the slop from the down point leaves the gesture to the
                // children or the parent.
                if (Math.abs(ev.getY() - downY) > touchSlop || !snapEnabled) {
                    return false;
                }
                if (activePointerId == -1) {
                    break;
                }

                index = ev.findPointerIndex(activePointerId);

                if (index == -1) {
                    break;
                }
                x = (int) ev.getX();
                y = (int) ev.getY();

                int xDiff = Math.abs(x - lastTouchX);
                int yDiff = Math.abs(y - lastTouchY);

                // Example: with a slop of 16, a move of 20 right and 5 down starts a drag, because
                // 20 > 16 and 20 > 5.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    dragging = true;

                    lastTouchX = x;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        // Stops an enclosing scrolling parent from taking the rest of this
                        // gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_DOWN:
                x = (int) ev.getX();
                y = (int) ev.getY();
                lastTouchX = x;
                lastTouchY = y;

                downX = x;
                downY = y;
                activePointerId = ev.getPointerId(0);
                obtainVelocityTracker();
                velocityTracker.addMovement(ev);
                smoothScrolling = false;
                // A down during a running scroll stops it and marks it interrupted, so this
                // gesture is intercepted and the release snaps to the nearest child.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    smoothScrolling = true;
                }

                flinging = false;
                // A down that is not on the current child is taken, so that onTouchEvent can
                // scroll to the tapped side child on release.
                if (indexOfChild(findChildAt(x, y)) != currentIndex) {
                    return true;
                }

        }

        // Interception continues for a gesture that started over an interrupted scroll or has
        // turned into a drag.
        return smoothScrolling || dragging;
    }


    /*

    ontouch section

    */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down that touches a screen edge is declined.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }

        int pIndex;
        // Every event is recorded here, since this method can run without the tracker that
        // onInterceptTouchEvent obtains.
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getChildCount() == 0) {
                    return false;
                }
                // A down while the scroller runs claims the gesture from the parent, stops the
                // scroll and marks it interrupted instead of starting a drag.
                dragging = (!scroller.isFinished());
                ViewParent parent;
                if (dragging && (parent = getParent()) != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    scroller.forceFinished(true);
                    dragging = false;
                    smoothScrolling = true;
                }

                lastTouchX = (int) ev.getX();
                activePointerId = ev.getPointerId(0);
                downX = (int) ev.getX();

                break;
            case MotionEvent.ACTION_MOVE:

                pIndex = ev.findPointerIndex(activePointerId);
                if (pIndex != -1) {
                    // A finger move turns scroll notifications back on after an animation muted
                    // them.
                    this.notifyScrollChanges = true;
                    int x = (int) ev.getX(pIndex);

                    int diff = lastTouchX - x;
                    if (!dragging && Math.abs(diff) > touchSlop) {
                        final ViewParent viewParent = getParent();
                        if (viewParent != null) {
                            viewParent.requestDisallowInterceptTouchEvent(true);
                        }
                        dragging = true;

                        // The slop is taken off the first drag step so the content doesn't jump by
                        // the slop distance. With a slop of 16, a 20-pixel move scrolls only 4.
                        if(diff > 0) {
                            diff = diff-touchSlop;
                        } else {
                            diff+= touchSlop;
                        }
                    }

                    if (dragging) {
                        // Scroll to follow the motion event
                        if (scroller.isFinished()) {
                            lastTouchX = x;
                            scrollBy(diff, 0);
                            return true;
                        }
                    }

                }

                break;
            case MotionEvent.ACTION_CANCEL:
                flinging = false;
                if (dragging && getChildCount() > 0) {
                    activePointerId = -1;
                    dragging = false;
                    recycleVelocityTracker();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Decided by where the finger lifts relative to the down point, not by the sign of
                // the velocity.
                flingLeft = (ev.getX() - downX < 0);

                if (dragging) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Pixels per second along x, capped at the system maximum. Negating it for
                    // fling turns a leftward swipe, which has negative velocity, into a scroll
                    // toward higher positions.
                    int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);

                    int totalDragDistance = (int) (ev.getX() - downX);

                    int velocity = initialVelocity;
                    if (getChildCount() > 0) {
                        // A fling needs a speed above twice the system minimum, a position not at
                        // either end, movement past the slop and more than two children. Otherwise
                        // the release snaps one child over.
                        if ((Math.abs(velocity) > minFlingVelocity) && !isAtEdge() && Math.abs(totalDragDistance) > touchSlop && getChildCount() > 2)// can skip child
                        {
                            flinging = true;// (true if the scroll notification was due to fling)
                            fling(-velocity);
                        } else {

                            flinging = false;
                            snapToTarget(false);
                        }
                    }

                    // Reset the pointer
                    activePointerId = -1;
                    dragging = false;
                    recycleVelocityTracker();
                } else {
                    // Not a drag: a release past the slop still snaps, and a shorter one is
                    // handled as a tap.
                    int totalDragDistance = (int) (ev.getX() - downX);
                    if (Math.abs(totalDragDistance) > touchSlop) {//Moved further than a tap

                        snapToTarget(false);
                    } else {
                        int x = (int) ev.getX();
                        int y = (int) ev.getY();
                        View clickedChild = findChildAt(x, y);
                        int clickedIndex = indexOfChild(clickedChild);
                        // A tap on the current child is left unconsumed.
                        if (clickedIndex == currentIndex) {
                            return false;
                        }

                        // A tap on a side child scrolls there and clicks it when the animation
                        // ends. A tap that hits no child has index -1 and matches no branch.
                        if (clickedIndex < currentIndex && clickedIndex >= 0 && clickedIndex < getChildCount()) {
                            smoothScrollToChild(clickedIndex);
                        } else if (clickedIndex > currentIndex && clickedIndex >= 0 && clickedIndex < getChildCount()) {
                            smoothScrollToChild(clickedIndex);
                        } else if(clickedChild !=null) {
                            clickedChild.performClick();
                        }
                    }

                    dragging = false;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;

        }
        return true;
    }

    /**
     * True at or before the first child's position, or at or past the last child's position, which
     * is (n − 1) × (childWidth + defaultMargin).
     */
    private boolean isAtEdge() {
        return getScrollX() <= 0 || getScrollX() >= (getChildCount() - 1) * (childWidth + defaultMargin);
    }

    /**
     * Gives SnapScroller the page width and limits the fling to the range from 0 to the last
     * child's position. computeScroll applies each resulting step.
     */
    public void fling(int velocity) {
        if (getChildCount() > 0) {
            int width = childWidth + defaultMargin;
            scroller.setPageWidth(width);
            scroller.fling(getScrollX(), 0, velocity, 0, 0, (getChildCount() - 1) * (childWidth + defaultMargin), 0, 0);

            invalidate();
        }
    }

    /**
     * Unlike ensureVelocityTracker, this clears any samples left from an earlier gesture.
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * When the tracked finger lifts, a remaining finger becomes the tracked one: index 1 if index
     * 0 lifted, otherwise index 0. Velocity sampling restarts so the switch doesn't skew a fling.
     */
    private void handlePointerUp(MotionEvent ev) {
        // The index of the lifted pointer is packed into the upper bits of the action value.
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = (int) ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }


    /**
     * Chooses a target index and animates to it. With useScrollPosition, it rounds the scroll
     * position with a bias of one fifth of a page and adds one when flingLeft and a fraction
     * remains. Otherwise, after an uninterrupted drag it steps one child from currentIndex in the
     * drag direction, and after an interrupted scroll it takes the nearest child with the same
     * bias. Example: with a page of 886, scrollX 700 gives (700 + 177.2) / 886 = 0.99, which is
     * index 0, while 720 gives 1.01, which is index 1.
     */
    private void snapToTarget(boolean useScrollPosition) {

        int targetPosition = currentIndex;
        int width = childWidth + defaultMargin;
        if (useScrollPosition) {
            float threshold = width / 5f;
            float xway = ((float) getScrollX() + threshold) / width;
            targetPosition = (int) xway;

            if (Math.abs(xway - targetPosition) > 0 && flingLeft) {
                targetPosition += 1;
            }
        } else {
            if (!smoothScrolling) {
                if (flingLeft) {
                    ++targetPosition;
                } else {
                    --targetPosition;
                }
            } else//target was set by a tap and the animation interrupted
            {
                float threshold = width / 5f;
                targetPosition = (int) (((float) getScrollX() + threshold) / width);
            }
        }
        // Clamps the target to the range from 0 to childCount − 1.
        if (targetPosition >= getChildCount() - 1) {
            targetPosition = getChildCount() - 1;
        } else if (targetPosition <= 0) {
            targetPosition = 0;
        }
        smoothScrollToIndex(targetPosition);
    }

    /**
     * Sets currentIndex and notifies the snap listener at once, before the 350 ms scroller
     * animation even starts, and computeScroll then applies the positions. The destination is
     * index × (childWidth + defaultMargin), so index 2 with a page of 886 scrolls to 1772.
     */
    public void smoothScrollToIndex(int index) {

        int dif = ((childWidth + defaultMargin) * index) - getScrollX();

        currentIndex = index;

        if (snapToViewListener != null) {
            snapToViewListener.onSnapToView(getChildAt(index), index);
        }
        scroller.startScroll(getScrollX(), 0, dif, 0, 350);
        invalidate();
    }

    /**
     * Moves there instantly and notifies the snap listener, but leaves currentIndex unchanged.
     * onLayout calls it with currentIndex already set.
     */
    private void jumpToIndex(int index) {

        int dif = ((childWidth + defaultMargin) * index) - getScrollX();
        scrollBy(dif, 0);

        if (snapToViewListener != null) {
            snapToViewListener.onSnapToView(getChildAt(index), index);
        }
        invalidate();
    }

    /**
     * Out-of-range indexes are logged and ignored. Before the first layout, while childWidth or
     * defaultMargin is still 0, the move is deferred to onLayout as a jump. Otherwise it animates.
     */
    public void setCurrentIndex(int index) {

        if (index < 0 || index > getChildCount() - 1) {
            CrashLogger.error("MyHorizontalScrollView", "index out of size, last size is " + (getChildCount() - 1));
            return;
        }

        currentIndex = index;

        if (childWidth == 0 || defaultMargin == 0) {
            pendingIndexScroll = true;

        } else {
            smoothScrollToIndex(currentIndex);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * True only while the current child has a view Animation that has started and not yet ended.
     * Property animations, such as the ones slideOutCurrent starts, are not seen here.
     */
    public boolean isChildAnimating(){
        boolean result = false;
        if (currentIndex >= 0 && currentIndex < getChildCount()) {
            View child = getChildAt(currentIndex);
            Animation animation = null;
            if (child != null && (animation = child.getAnimation()) != null) {
                if (animation.hasStarted() && !animation.hasEnded()) {
                    result = true;
                }
            }
        }
        return result;
    }
    /**
     * Asks for the focused child's whole drawing rectangle to be shown. That request comes back
     * through requestChildRectangleOnScreen and scrolls to the child.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);

        Rect rect = new Rect();
        child.getDrawingRect(rect);
        child.requestRectangleOnScreen(rect);
    }

    /**
     * A request from a child other than the current one snaps to that child and is reported as
     * handled. The current child gets the default handling.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        int childIndex = indexOfChild(child);
        if (childIndex != currentIndex) {
            smoothScrollToIndex(childIndex);
            return true;
        }
        return super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }

    /**
     * Smoothly scrolls to the child before target, then removes target.
     *
     * @param target child view to scroll past and remove
     */
    public void smoothScrollToView(View target, final ScrollStateListener listener) {

        int childIndex = indexOfChild(target);
        if (childIndex == -1) {// indexOfChild returns -1 if the view isnt a child
            if (listener != null) {
                listener.onStateChanged(2);
            }
            return;
        }

        // The animation runs only when a child exists before the target and is not already
        // current. If it doesn't run, nothing is removed and the listener hears nothing, while a
        // zero distance reports state 2.
        int startIndex = currentIndex, endIndex;
        endIndex = childIndex - 1;
        if (endIndex >= 0 && endIndex != startIndex && endIndex < getChildCount()) {
            int dif = ((childWidth + defaultMargin) * endIndex) - getScrollX();

            if (dif == 0) {
                if (listener != null) {
                    listener.onStateChanged(2);
                }
                return;
            }

            // This 350 ms linear ValueAnimator moves the scroll through SmoothScrollUpdater and
            // bypasses the scroller, so computeScroll's fling handling plays no part.
            ValueAnimator anim = ValueAnimator.ofInt(getScrollX(), getScrollX() + dif).setDuration(350);
            anim.setInterpolator(new LinearInterpolator());
            anim.addListener(new ScrollToViewEndListener(this, listener, target, childIndex));
            anim.addUpdateListener(new SmoothScrollUpdater(this));
            anim.start();
        }
    }

    /**
     * Smoothly scroll to the child the the desired index, then perform a click on it
     *
     * @param index
     */
    private void smoothScrollToChild(int index) {
        if (index <= -1 || index >= getChildCount()) {
            return;
        }
        final View child = getChildAt(index);

        if (child == null) {
            return;
        }
        int dif = ((childWidth + defaultMargin) * index) - getScrollX();

        // Already in place, so the click happens right away with no animation.
        if (dif == 0) {
            child.performClick();
            return;
        }

        // A 200 ms linear scroll, during which ScrollToChildListener sets currentIndex at the
        // start and clicks the child at the end.
        ValueAnimator anim = ValueAnimator.ofInt(getScrollX(), getScrollX() + dif).setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new ScrollToChildListener(this, child, index));
        anim.addUpdateListener(new SmoothScrollUpdater(this));
        anim.start();
    }


    /**
     * Removes a child view from the viewgroup in a posted runnable.
     * Nothing happens if the view is not a child of this scrollview.
     *
     * @param view
     */

    public void removeViewSafely(final View view) {

        // Removal runs later on the UI thread. RemoveViewRunnable checks membership at that time,
        // so posting the same view twice removes it only once.
        post(new RemoveViewRunnable(this, view));
    }

    /**
     * Animate the left view, that is the view before the currently selected item, and the currently
     * selected item to the left by one item width plus margin. At the end of the animation,
     * NewViewAddedListener will be called.
     */

    public void slideOutCurrent() {
        // A running scroll is stopped and snapped to the nearest child first, so the child that
        // slides is the one being settled on. Otherwise currentIndex is refreshed from the scroll
        // position.
        int currentChildIndex = currentIndex;
        if (currentChildIndex >= 0 && currentChildIndex < getChildCount()) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                scroller.abortAnimation();
                smoothScrolling = true;
                snapToTarget(false);
                currentChildIndex = currentIndex;
            } else if (updateCurrentIndex()) {
                currentChildIndex = currentIndex;
            }
            View currentChild = getChildAt(currentChildIndex);

            View leftChild = currentChildIndex == 0 ? null : getChildAt(currentChildIndex - 1);
            // Both children move left by one page over 200 ms through translationX, which leaves
            // their layout positions unchanged. resetChildTranslations undoes the shift.
            int dif = childWidth + defaultMargin;


            if (leftChild != null) {
                // Only the current child's animation carries the notifying listener, so the
                // new-view callback fires once per slide.
                ViewCompat.animate(leftChild).translationX(-dif).setDuration(200).setListener(null);
            }
            ViewCompat.animate(currentChild).translationX(-dif).setDuration(200).setListener(new NewViewNotifyListener(this, currentChildIndex));
        }
    }

    /**
     * Sets the translation offset for each child in this layout to 0. Set when transforms have been used
     *
     * @return true of any of the children have been offset by a side effect of the ViewPropertyAnimation
     * used to hide views from outside the visual space
     */
    public boolean resetChildTranslations() {
        // Mutes scroll notifications before clearing the translations and leaves them muted until
        // a touch move turns them back on. Returns true if any child had a nonzero translation.
        notifyScrollChanges = false;
        boolean wereTransforms = false;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getTranslationX() != 0) {
                wereTransforms = true;
            }
            child.setTranslationX(0);

        }
        return wereTransforms;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. It applies the scroller's next position, and invalidate keeps
        // frames coming while the scroller is active.
        int oldX = getScrollX();
        if (scroller.computeScrollOffset()) {

            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }

        // END_SCROLL is posted only during a fling, for a non-negative position that differs from
        // the last one seen. Removing pending messages first keeps at most one queued.
        if (lastScrollX == oldX || oldX < 0 || !flinging) {
            return;
        }


        lastScrollX = oldX;

        scrollHandler.removeMessages(SnapScrollHandler.END_SCROLL);
        scrollHandler.sendEmptyMessageDelayed(SnapScrollHandler.END_SCROLL, 0);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        return false;
    }

    /**
     * Horizontal center of the content area in view coordinates, equal to half the padded width
     * plus the left padding.
     */
    private int getCenter() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Forwards scroll changes only while notifyScrollChanges is on. The helper listeners and
     * resetChildTranslations switch it off during animations.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null && notifyScrollChanges) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }

    }

    public SnapToViewListener getSnapToViewListener() {
        return snapToViewListener;
    }


    public void setSnapToViewListener(SnapToViewListener listener) {
        this.snapToViewListener = listener;
    }
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
                onScrollChangedListener = listener;
    }
    public OnScrollChangedListener getOnScrollChangedListener() {
        return onScrollChangedListener;
    }

    public void setOnAllViewRemovedListener(AllViewRemovedListener listener) {
        allViewRemovedListener = listener;
    }
    public AllViewRemovedListener getAllViewRemovedListener() {
        return allViewRemovedListener;
    }

    public void setOnNewViewAddedListener(NewViewAddedListener listener) {
        newViewAddedListener = listener;
    }
    public NewViewAddedListener getOnNewViewAddedListener() {
        return newViewAddedListener;
    }

    public void setOnChildSwipeToDismissListener(ChildSwipeDismissListener listener) {
        childSwipeDismissListener = listener;
    }

}
