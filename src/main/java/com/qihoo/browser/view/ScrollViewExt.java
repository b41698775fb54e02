/*
 * Gives a ScrollView an elastic edge: when a drag of more than 10 pixels starts while the view is
 * already at its top or bottom, the first child is moved with the finger and put back on release.
 * dispatchTouchEvent watches the raw gesture and sets overscrolling; once it is set,
 * onInterceptTouchEvent takes the events from the children and onTouchEvent shifts contentView by
 * half the finger travel. On up or cancel the child is laid out at its saved rectangle, a short
 * TranslateAnimation plays, and overscrolling clears.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import unnamed.CompatUtils;

/**
 * 继承ScrollView，实现屏幕顶端或底部向下或向上滑动时的回弹效果.
 */
public class ScrollViewExt extends ScrollView {

    /** 第一个子View. */
    private View contentView;
    /** 记录contentView初始化的矩形位置. */
    private Rect originalRect = new Rect();
    /** 手指拖动contentView的y轴触摸点. */
    private float lastY = 0;
    /** 动画执行持续时间. */
    private int animDuration = 100;
    /** 是否开始回弹. */
    private boolean overscrolling = false;

    /**
     * 指定构造.
     * 
     * @param context
     *            上下文
     */
    public ScrollViewExt(Context context) {
        super(context);
        // The platform edge effect is turned off only where CompatUtils reports support; both
        // constructors do the same.
        if (CompatUtils.supportsOverScroll()) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 指定构造.
     * 
     * @param context
     *            上下文
     * @param attrs
     *            属性
     */
    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (CompatUtils.supportsOverScroll()) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    protected void onFinishInflate() {
        // contentView is set only if a child exists at inflate time. Otherwise the edge check
        // takes the first child on first use.
        if (getChildCount() > 0)
            contentView = getChildAt(0);
    }

    /*
     * 事件拦截.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While bouncing, no edge check runs here; lastY is then kept up to date by onTouchEvent.
        if (overscrolling) {
            // 回弹不拦截
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                // deltaY is unsigned, so direction is decided in isAtEdge from the sign of nowY -
                // lastY. Example: down at y=200, move to 215 with scrollY 0 gives 15 > 10 and a
                // downward pull at the top, so bouncing starts.
                int deltaY = (int) Math.abs(nowY - lastY);
                // 滚动到边界才进行拦截。
                boolean shouldDragY = (deltaY > 10 && isAtEdge(nowY));
                if (shouldDragY) {
                    overscrolling = true;
                    // Restarting lastY here means the first bounce move is measured from this
                    // point, not from the down position.
                    lastY = nowY;
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so children and normal scrolling still see it.
        return super.dispatchTouchEvent(ev);
    }

    /*
     * 事件拦截.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (overscrolling) {
            // Returning true takes the rest of the gesture away from the children, which get a
            // cancel from the platform.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * overscrolling这个变量决定了是否让ScrollView正常滚动，还是开始执行回弹动画。
     * 首先手指按下的时候记录手指位置，移动时判断ScrollView滚动位置是否到达了最底部或者最顶部。如果到达了，会移动contentView并把
     * overscrolling=true标识为开始回弹，于是下次操作时点击事件会被ScrollView拦截，不传递给子View
     * （这样子View就不会做出点击响应），而是执行滚动操作。
     * 直到手指从屏幕上离开，抬起的这一次Touch事件里把ScrollView恢复原位置并把overscrolling=false。 *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!overscrolling)
            return super.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = event.getY();
                // Half the finger travel, positive when the finger moves up. Example: lastY 300,
                // nowY 260 gives (int)40 / 2 = 20, so the child's top and bottom move up by 20.
                int deltaY = (int) (lastY - nowY) / 2;

                lastY = nowY;
                // Captured only on the first bounce move, before any shift, so release restores
                // the layout from before the drag.
                if (originalRect.isEmpty()) {
                    originalRect.set(contentView.getLeft(),
                            contentView.getTop(), contentView.getRight(),
                            contentView.getBottom());
                }

                contentView.layout(contentView.getLeft(),
                        contentView.getTop() - deltaY, contentView.getRight(),
                        contentView.getBottom() - deltaY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // An empty rectangle means no move was handled, so nothing was shifted and nothing
                // is restored.
                if (!originalRect.isEmpty()) {
                    // Runs before the layout reset so the animation starts from the displaced top;
                    // the child is then put back at once and the animation covers the visual
                    // return over animDuration.
                    resetPosition();
                    contentView.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                }
                // Emptied so the next bounce captures a fresh rectangle.
                originalRect.setEmpty();
                lastY = 0;

                overscrolling = false;
                postInvalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 回到原来的位置.
     */
    private void resetPosition() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(),
                originalRect.top);
        ta.setDuration(animDuration);
        contentView.startAnimation(ta);
    }

    /**
     * 是否滚动到边界.
     * 
     * @param yOnTouch
     *            Y坐标
     * @return 是否到达了
     */
    private boolean isAtEdge(final float yOnTouch) {
        // Also covers a child added after inflation.
        if (contentView == null) {
            if (getChildCount() == 0)
                return false;
            contentView = getChildAt(0);
        }
        int height = getHeight();
        // off is how far the content can scroll; when the content is shorter than the view it is
        // negative, so any upward drag counts as reaching the bottom.
        int off = contentView.getMeasuredHeight() - height;
        int scrollY = this.getScrollY();
        // A positive difference is a downward finger move, which only counts at the top; a
        // negative one only counts at or past the bottom.
        return (yOnTouch - lastY > 0 && scrollY == 0)
                || (yOnTouch - lastY < 0 && scrollY >= off);
    }
}
