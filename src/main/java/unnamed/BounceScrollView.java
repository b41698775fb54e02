/*
 * A vertical scroll view that lets the user drag a header area down from the top and snaps the
 * scroll position to fixed points. onInterceptTouchEvent records the header and content bounds and
 * a mid threshold when the finger goes down. onTouchEvent and handleTouch then either drag the
 * header and content down by hand or let normal scrolling run. The hand drag happens only when the
 * view has been at the top since the press. Lifting the finger either animates the drag back or
 * posts a snap scroll, and computeScroll posts delayed messages to the handler once a fling
 * settles. Header and content must be set before the first touch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.view.HorizontalScroller;

public class BounceScrollView extends ScrollView {

    /**
     * Content bounds captured at the first pulled move; empty whenever no pull is active, which
     * isPulled relies on.
     */
    private Rect initialContentRect = new Rect();
    /**
     * True while the finger drags down from the top; it makes onTouchEvent consume the event
     * without needing super.
     */
    private boolean pulling = false;
    /**
     * When true at lift, resetLayout undoes the drag and scheduleReturn is skipped.
     */
    private boolean contentMoved = false;

    private View header;
    private View content;

    private ScrollDirection direction = ScrollDirection.NORMAL;


    private float lastTouchY;
    /**
     * Content top at finger-down; the reference point for midOffset and both snap offsets.
     */
    int contentTop;

    /**
     * Header bounds at finger-down; the drag offsets the current values from these, and
     * resetLayout restores them.
     */
    private int headerTop;
    private int headerBottom;

    private int headerCurrentTop;

    private int headerCurrentBottom;
    int statusBarHeight = 0;

    /**
     * 手指落下时，scrollview的滚动值
     */
    private int scrollYAtDown;

    private VelocityTracker velocityTracker;
    private boolean fastFling;

    /**
     * Last scroll value seen by computeScroll, so delayed messages are re-posted only when the
     * position changes.
     */
    private int lastScrollY = 0;
    private int contentBottom;

    private int contentOffset;
    /**
     * Half the gap between the URL and status bars and the content top; the scroll value that
     * divides snapping forward from snapping back.
     */
    int midOffset;
    /**
     * Receives the delayed messages posted by computeScroll and holds a reference back to this
     * view.
     */
    private BounceScrollHandler scrollHandler = new BounceScrollHandler(this);
    protected OnBorderListener borderListener;
    /**
     * 手指抬起后的状态标识
     */
    private boolean resetPending = false;

    private int touchSlop;
    private boolean tracking = true;

    boolean needScrollUp = false;
    boolean turning = false;
    boolean bounceStarted = false;
    boolean atTop = true;
    BrowserNavigationCallback turnListener;

    public BounceScrollView(Context context) {
        super(context);
        initView(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // setOverScrollMode exists only above API level 8, so older devices skip it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        setSmoothScrollingEnabled(true);
        setVerticalScrollBarEnabled(false);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(getContext());
    }

    /**
     * 加快滚动速度
     */
    @Override
    public void fling(int velocity) {
        // Flings go half again as fast, and the product is truncated; for example, 1001 becomes
        // 1501.
        super.fling((int)(velocity * 1.5));
    }

    private Scroller scroller;

    public void setHeader(View header) {
        this.header = header;
    }

    public void setNeedScrollUp(boolean needScrollUp) {
        this.needScrollUp = needScrollUp;
    }

    public void setContent(View content) {
        this.content = content;
    }

    public void setOnTurnListener(BrowserNavigationCallback turnListener) {
        this.turnListener = turnListener;
    }

    public void setOnBorderListener(OnBorderListener listener) {
        borderListener = listener;
        // Without an explicit content view, the first child is used so that notifyBorder has
        // something to measure.
        if(borderListener != null && content == null){
            content = getChildAt(0);
        }
    }

    public void notifyBorder() {
        // Near-bottom test with a 150dp margin. For example, content 2000px, view 800px and a
        // 300px margin fire from scrollY 900 onward; bottom is checked before top.
        boolean scrollToBottom = content != null && content.getMeasuredHeight() <= getScrollY() + getHeight() + DisplayUtils.dpToPx(getContext(), 150.0f);
        if (scrollToBottom) {
            if (borderListener != null) {
                borderListener.onReachBottom();
            }
            return;
        } else if (getScrollY() == 0) {
            if (borderListener != null) {
                borderListener.onReachTop();
            }
            return;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = y;
                headerTop = header.getTop();
                headerCurrentTop = headerTop;
                headerBottom = header.getBottom();
                headerCurrentBottom = headerBottom;
                contentTop = content.getTop();
                contentBottom = content.getBottom();
                // The cast requires an Activity context; the status bar height counts only for the
                // navigation page with a translucent status bar.
                if (StatusBarUtil.isTranslucent((Activity) getContext()) && this instanceof NavigationPageView) {
                    // 非夜间模式才有状态栏之说
                    if (!BrowserSettings.getInstance().isNightMode()) {
                        statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
                    } else {
                        statusBarHeight = 0;
                    }
                } else {
                    statusBarHeight = 0;
                }
                // For example, contentTop 400, URL bar 100 and status bar 60 give midOffset 120.
                midOffset = (contentTop - UrlBarView.getUrlBarHeight() - statusBarHeight) / 2;
                scrollYAtDown = getScrollY();
                direction = ScrollDirection.NORMAL;
                // Cleared at each press so that computeScroll can tell a fling after lift, marked
                // by resetPending, from an active drag.
                resetPending = false;
                atTop = true;
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily and released on lift, so each gesture measures its own
        // velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        if (content != null) {
            handleTouch(event);
        }

        boolean handled = pulling;
        try {
            // Exceptions from the platform handling are printed, and the pull state alone then
            // decides the return value.
            handled = pulling || super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                // A pull in progress is undone by animation rather than by scrolling.
                if (isPulled()) {
                    resetLayout();
                }
                final VelocityTracker velTracker = velocityTracker;
                // Units of 1000 give pixels per second; more than 500 px/s counts as a fast fling,
                // which suppresses snapping.
                velTracker.computeCurrentVelocity(1000);
                int initialYVel = (int) velTracker.getYVelocity();

                fastFling = Math.abs(initialYVel) - 500 > 0;
                // Snapping follows only a normal scroll gesture, never a pull.
                if (!contentMoved) {
                    scheduleReturn(fastFling);
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                initialContentRect.setEmpty();
                contentMoved = false;
                pulling = false;
                tracking = true;
                resetPending = true;
                // Horizontal paging in the parent is blocked on each move and re-enabled here at
                // lift.
                if (getParent() instanceof HorizontalScroller) {
                    ((HorizontalScroller)getParent()).setScrollable(true);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (getParent() instanceof HorizontalScroller) {
                    ((HorizontalScroller)getParent()).setScrollable(false);
                }
                handleMove(event);
                break;
            }
        }
    }

    private void handleMove(MotionEvent event) {
        if (tracking) {
            final float y = event.getY();
            // lastTouchY is set only at finger-down, so deltaY is the total travel of the gesture,
            // not the step since the last move.
            float deltaY = y - lastTouchY;
            if (deltaY < 0) {
                if (direction == ScrollDirection.DOWN) {
                    // moving up while pulling down, stop pulling
                    contentMoved = false;
                    pulling = false;
                    return;
                } else {
                    // at top/normal, moving up
                    direction = ScrollDirection.UP;
                }
            } else if (deltaY > 0) {// moving down
                direction = ScrollDirection.DOWN;
            }

            float distance = 0;
            if (direction == ScrollDirection.UP) {
                distance = deltaY < 0 ? deltaY : 0;
                contentMoved = false;
                pulling = false;
            } else if (direction == ScrollDirection.DOWN) {
                // A pull starts only if the view was at the top at finger-down and still is.
                if ((getScrollY() == 0) && scrollYAtDown == 0) {
                    pulling = true;
                    contentMoved = true;
                }
                distance = deltaY < 0 ? 0 : deltaY;
            }

            if (contentMoved) {
                // Bounds are captured once per pull, so later moves offset from the same origin.
                if (initialContentRect.isEmpty()) {
                    initialContentRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                }

                //as if header is follow content movement
                float headerOffest = 0.5f * deltaY * .5f;
                headerCurrentTop = (int) (headerTop + headerOffest);

                // The header may not pass the view's top: with headerTop -200 and 1000px of
                // travel, the offset of 250 is cut to 200.
                if(headerCurrentTop > 0) {
                    headerCurrentTop = 0;
                    headerOffest = headerCurrentTop - headerTop;
                }
                headerCurrentBottom = (int) (headerBottom + headerOffest);

                distance = 0.5f * deltaY * .5f;
                int headerDisappearCorrect = headerCurrentBottom - contentOffset;

                int newTop = (int) (initialContentRect.top + headerOffest);
                int newBottom = (int) (initialContentRect.bottom + headerOffest);
                // layout() shifts the views directly; resetLayout later restores both from the
                // saved bounds.
                content.layout(initialContentRect.left, newTop, initialContentRect.right, newBottom);
                header.layout(header.getLeft(), headerCurrentTop, header.getRight(), headerCurrentBottom);
            }
        }
    }

    /**
     * 手指抬起后，根据当前滚动位置回弹
     */
    private void scheduleReturn(boolean accellerated) {
        int y = getScrollY();
        // Scroll amount that brings the content top 5dp past the URL and status bars. For example,
        // contentTop 400, scrollY 150, bars 160 and 5dp as 10px give 100.
        int bouncePullOffset = contentTop - y - UrlBarView.getUrlBarHeight() - statusBarHeight + DisplayUtils.dpToPx(getContext(), 5.0f);
        // A slow lift between midOffset and the point where content meets the bars posts the
        // forward offset; a lift in (10, midOffset] that is not at the bottom posts the current
        // scroll value.
        if (y > midOffset && (UrlBarView.getUrlBarHeight() + y + statusBarHeight)  <= contentTop && !accellerated) {
            // mid area, pull down
            post(new ScrollBackUpRunnable(this, bouncePullOffset));
        } else if ( y > 10  && y <= midOffset && !accellerated && !isScrollable(y)) {
            // mid area, raise top, hide tail
            post(new ScrollBackDownRunnable(this, y));
        }
    }

    /**
     * Plays a two-step translate set on header and content; the second step starts 75ms in, and
     * the set lasts 150ms.
     */
    void animateBounce(int bounceUp, int bounceDown) {
        AnimationSet animationSet = new AnimationSet(true);

        TranslateAnimation upAnimation = new TranslateAnimation(0, 0, 0, bounceUp);
        upAnimation.setDuration(75);
        TranslateAnimation downAnimation = new TranslateAnimation(0, 0, 0, bounceDown);
        downAnimation.setStartOffset(75);
        animationSet.addAnimation(upAnimation);
        animationSet.addAnimation(downAnimation);
        animationSet.setDuration(150);

        header.startAnimation(animationSet);
        content.startAnimation(animationSet);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        int newScrollY = getScrollY();
        // Each scroll change re-posts message 3 for 400ms ahead, so it fires only after scrolling
        // has been still for 400ms.
        if(needScrollUp && lastScrollY != newScrollY && newScrollY >= 0) {
            scrollHandler.removeMessages(3);
            scrollHandler.sendEmptyMessageDelayed(3, 400);
            lastScrollY = newScrollY;
        }

        if(newScrollY >= 0 && direction == ScrollDirection.DOWN && fastFling && !needScrollUp) {
            // The bounce plays only while bounceStarted is false, when a fast downward fling
            // reaches scroll 0 from elsewhere, and then it sets the flag.
            if (!bounceStarted && newScrollY == 0 && lastScrollY != 0 && atTop) {
                bounceStarted = true;
                animateBounce((int)(10 * SystemInfo.density), (int)(-10 * SystemInfo.density));
            }
            if(lastScrollY != newScrollY && newScrollY >= 0) {
                scrollHandler.removeMessages(2);
                scrollHandler.sendEmptyMessageDelayed(2, 400);
                lastScrollY = newScrollY;
            }
        }

        // After a fast upward fling begun near the top (scrollYAtDown within 0 to 10), message 0
        // is debounced the same way, but only after lift.
        if (isAtTop() && direction == ScrollDirection.UP && fastFling) {
            if (lastScrollY != newScrollY && newScrollY >= 0 && resetPending && fastFling) {
                scrollHandler.removeMessages(0);
                scrollHandler.sendEmptyMessageDelayed(0, 400);
                lastScrollY = newScrollY;
            }
        }
    }

    /**
     * After scrolling stops, this scrolls forward until the content meets the bars when the
     * position is between midOffset and contentTop, or back to 0 when it is at or below midOffset.
     * Nothing happens when the view is at the bottom.
     */
    void scheduleScrollBack() {
        int y = getScrollY();
        if (!isScrollable(y)) {
            int bouncePullOffset = contentTop - y - UrlBarView.getUrlBarHeight() - statusBarHeight + DisplayUtils.dpToPx(getContext(), 5.0f);
            if (y > midOffset && y <= contentTop) {
                // mid area, pull down
                post(new ScrollByRunnable(this, bouncePullOffset));
            } else if (y >= 0 && y <= midOffset) {
                // mid area, raise top, hide tail
                post(new ScrollDownRunnable(this, y));
            }
        }
    }

    boolean isScrollable(int y) {
        // True when the visible bottom reaches the end of the scroll range; for example, height
        // 800 with y 1200 meets a range of 2000.
        if (getHeight() + y >= computeVerticalScrollRange()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isAtTop() {
        return (scrollYAtDown >= 0 && scrollYAtDown <= 10);
    }

    private void resetLayout() {
        // Distance the header was dragged. The animations start displaced by this amount and slide
        // to zero while layout jumps back, so the views appear to glide home.
        int headerCurrentMovePos = Math.abs(headerTop - headerCurrentTop);

        TranslateAnimation an = new TranslateAnimation(0, 0, headerCurrentMovePos, 0);
        an.setDuration(200);
        header.startAnimation(an);
        header.layout(header.getLeft(), headerTop, header.getRight(), headerBottom);

        TranslateAnimation contentAna = new TranslateAnimation(0, 0, headerCurrentMovePos, 0);
        contentAna.setDuration(200);
        content.startAnimation(contentAna);
        content.layout(initialContentRect.left, initialContentRect.top, initialContentRect.right, initialContentRect.bottom);
        initialContentRect.setEmpty();

        // 移动到头的距离才拖动切换
        if (headerCurrentTop > (headerTop + 100)) {
            if (turnListener != null) {
                turnListener.onUpdate();
            }
        }
    }

    private boolean isPulled() {
        // True only during a pull whose bounds were captured by a move.
        return !initialContentRect.isEmpty() && contentMoved;
    }
}
