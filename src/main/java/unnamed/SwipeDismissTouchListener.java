/*
 * Lets a view be dragged vertically and then either dismissed or snapped back. onTouch records the
 * press, tracks velocity and takes over the gesture once the drag passes the touch slop. On
 * release it starts either a slide-off (SwipeStartListener, then animateCollapseSelf) or a restore
 * (SwipeRestoreListener). During a drag the static SnapScrollView.snapEnabled flag is cleared, and
 * the end listeners set it again. The static helpers run similar slide and collapse animations for
 * views outside touch control.
 */
package unnamed;

import android.animation.ValueAnimator;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

/**
 * A {@link View.OnTouchListener} that lets a view be swiped vertically to dismiss it.
 * A dismissed view is collapsed in width and reported to its {@link SwipeCallback}.
 */
public class SwipeDismissTouchListener
        implements View.OnTouchListener {
    // Cached ViewConfiguration and system-wide constant values
	private int viewHeight = 1;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long animDuration;

    /**
     * Nothing in this class changes it from 2, so canSwipe accepts only negative deltaY and the
     * swipeMode != 1 branch in ACTION_MOVE applies.
     */
    private int swipeMode = 2;
    
    // Fixed properties
   View view;
   Object token;
   SwipeCallback callback;
   private SwipeInterceptor interceptor;
   
   private DismissStateListener dismissListener;
    
    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    /**
     * Holds the last deltaY applied to the view while swiping. onTouch adds it to each event's x
     * before reading the event, and ACTION_UP resets it to 0.
     */
    private float translationX;

    /**
     * Set on release when the view is restored after moving more than the slop, and returned from
     * onTouch. SwipeRestoreListener clears it when the restore ends.
     */
    boolean dismissed = false;

    public SwipeDismissTouchListener(
            View view,
            Object token,
            SwipeCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = view.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        this.view = view;
        this.token = token;
        this.callback = callback;
    }
    
    public void setInterceptor(SwipeInterceptor interceptor)
    {
    	this.interceptor = interceptor;
    }
    
    public void setDismissListener(DismissStateListener listener)
    {
    	this.dismissListener = listener;
    }
    
    /**
     * Forwards a numeric state to the dismiss listener if one is set. The animation listeners send
     * 1 on start, 3 on cancel and 2 on completion.
     */
    public void notifyDismissState(int state)
    {
    	if (dismissListener != null)
    		dismissListener.onDismissState(state);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // offset because the view is translated during swipe
        event.offsetLocation(translationX, 0);

        // A height below 2 means the view was not yet laid out, so it is read again on the next
        // event. Starting at 1 forces the first read.
        if (viewHeight < 2) {
            viewHeight = this.view.getHeight();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // downX holds the raw Y and downY the raw X of the press, and the deltas below are
                // computed against them the same way.
                downX = event.getRawY();
                downY = event.getRawX();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // The press is also passed to the view and false is returned, so the view handles
                // its own press until a swipe cancels it.
                view.onTouchEvent(event);
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                float deltaY = event.getRawY() - downX;
            	float deltaX = event.getRawX() - downY;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Distance rule: more than an eighth of the height, mostly vertical, during a
                // swipe and in an allowed direction. For example, height 160 needs |deltaY| over
                // 20, so deltaY -30 with deltaX 5 slides the view to -160.
                if (Math.abs(deltaY) > viewHeight * 1f/8 && 
                		Math.abs(deltaY) > Math.abs(deltaX)
                		&& swiping && canSwipe(deltaY))
                {
                    dismiss = true;
                    dismissRight = deltaY > 0;
                }
                else if (minFlingVelocity <= velocityY && velocityX <= maxFlingVelocity
                        && velocityY > velocityX
                        && Math.abs(deltaY) > Math.abs(deltaX)
                        && swiping && deltaY >= viewHeight * 0.125f
                        && canSwipe(deltaY))
                {
                    // Fling rule: vertical speed must be at least the minimum fling velocity and
                    // above the horizontal speed, horizontal speed within the maximum, with the
                    // same direction and distance checks; the sign of the Y velocity picks the
                    // slide direction.
                    dismiss = true;
                    dismissRight = velocityTracker.getYVelocity() > 0;
                }
                
                if (dismiss) {
                    // dismiss
                	this.view.animate()
                    .translationY(dismissRight ? viewHeight : -viewHeight)
                    .alpha(0)
                    .setDuration(animDuration)
                    .setListener(new SwipeStartListener(this));
                } else {
                    // cancel
                	dismissed = Math.abs(deltaY) > touchSlop;
                	// Cancel path: the view returns to its place at full opacity in 100 ms.
                	this.view.animate()
                    .translationY(0)
                    .alpha(1)
                    .setDuration(100)
                    .setListener(new SwipeRestoreListener(this));
                }
                velocityTracker.recycle();
                velocityTracker = null;
                translationX = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                return dismissed;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(event);
                float deltaY = event.getRawY() - downX;
                float deltaX = event.getRawX() - downY;
                // A mostly horizontal drag past the slop gives up. The view is reset, snapping is
                // re-enabled, and false is returned so others can handle the event.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
                	this.view.setTranslationX(0);
                	this.view.setAlpha(1);
                	SnapScrollView.snapEnabled = true;
                    break;
                }
                
                if (canSwipe(deltaY))
                {
                    if (Math.abs(deltaY) > touchSlop) {
                        swiping = true;
                        if (this.view != null)
                        {
    	                    ViewParent parent = this.view.getParent();
    	                    if (parent != null)
    	                    	parent.requestDisallowInterceptTouchEvent(true);
    	
    	                    // Cancel the view's own touch handling
    	                    MotionEvent cancelEvent = MotionEvent.obtain(event);
    	                    // A copy of the event turned into ACTION_CANCEL makes the view drop
    	                    // its press, while requestDisallowInterceptTouchEvent keeps the parent
    	                    // from taking the gesture.
    	                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
    	                            (event.getActionIndex()
    	                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
    	                    this.view.onTouchEvent(cancelEvent);
    	                    cancelEvent.recycle();
                        }
                    }
                }
                else if (swipeMode != 1 && Math.abs(deltaY) <= viewHeight * 0.2f)
                {
                	// A drag in a direction canSwipe rejects moves the view sideways by deltaY and
                	// consumes the event, as long as it stays within a fifth of the height. For
                	// example, height 200 allows up to 40 pixels.
                	SnapScrollView.snapEnabled = false;
                	this.view.setTranslationX(deltaY);
                    return true;
                }

                if (swiping && canSwipe(deltaY)) {
                	SnapScrollView.snapEnabled = false;
                	translationX = deltaY;
                	this.view.setTranslationX(deltaY);
                	// Opacity falls linearly with distance, clamped to 0..1. For example, height
                	// 200 and deltaY -50 give alpha 0.75.
                	this.view.setAlpha(
                            Math.max(0f, Math.min(1f,
                                    1f - Math.abs(deltaY) / viewHeight)));                	
                    return true;
                }
                break;
            }
        }
        return false;
    }

    // Mode 1 allows both directions, mode 3 only downwards, any other mode only upwards
    private boolean canSwipe(float deltaY) {
        switch (swipeMode) {
            case 1:
                return true;
            case 3:
                return deltaY > 0;
            default:
                return deltaY < 0;
        }
    }

    public static void slideInTopWithCallback(final View view, final SwipeCallback callback, final SwipeInterceptor interceptor) {
    	// The end listener receives both the callback and the interceptor. This slide takes 100
    	// ms, against 200 ms in slideInTop.
    	view.animate()
         .translationY(-view.getHeight())
         .alpha(0)
         .setDuration(100)
         .setListener(new SlideOutEndListener(view, callback, interceptor));
    }
    
    public static void slideInTopAll(final SwipeCallback callback, final View...views) {
    	if (views != null) {
    		final int length = views.length;
    		for (int i = 0; i < length; i++)
    		{
    			// Only the last array slot gets the callback, so it fires at most once. Null views
    			// are skipped, and if the last one is null no callback is made.
    			if (i == length - 1)
    			{
    				if (views[i] != null)
    					slideInTop(views[i], callback);
    			}
    			else
    			{
    				if (views[i] != null)
    					slideInTop(views[i], null);
    			}
    		}
    	}
    }

    public static void slideInTop(final View view, final SwipeCallback callback) {
    	view.animate()
         .translationY(-view.getHeight())
         .alpha(0)
         .setDuration(200)
         .setListener(new DismissCallbackListener(callback, view));
    }
    
    static void collapseAndCallback(final View view, final SwipeCallback callback, SwipeInterceptor interceptor) {
    	// Returns without animating when the interceptor's canDismiss returns true. With a null
    	// callback nothing happens either.
    	if (interceptor != null && interceptor.canDismiss(view))
    		return;
    	
    	if (callback != null)
    	{
	    	final SnapLayoutParams lp = (SnapLayoutParams) view.getLayoutParams();
	    	final int originalWidth = view.getWidth();
	    	final int originalWeight = lp.weight;
	    	// The division is done in integers before widening, so width 350 and weight 3 give
	    	// ratio 116.0. Weight 0 gives ratio 0, which leaves the weight untouched during the
	    	// collapse.
	    	final float ratio = originalWeight != 0 ? originalWidth / originalWeight : 0f;
	        final ValueAnimator animator = ValueAnimator.ofInt(originalWidth, 0).setDuration(350);
	        animator.setInterpolator(new LinearInterpolator());
	        animator.addListener(new CollapseEndListener(callback, view, lp));
	        animator.addUpdateListener(new CollapseUpdateListener(originalWeight, lp, ratio, view));
	        animator.start();
    	}
    }
    
    /**
     * Same collapse as collapseAndCallback, but it uses this listener's interceptor and runs even
     * without a callback. Its end listener passes the token and reports state 2.
     */
    void animateCollapseSelf() {
        
        if (interceptor != null && interceptor.canDismiss(this.view))
    		return;
    	
    	final SnapLayoutParams lp = (SnapLayoutParams) this.view.getLayoutParams();
    	final int originalWidth = this.view.getWidth();
    	final int originalWeight = lp.weight;
    	final float ratio = originalWeight != 0 ? originalWidth / originalWeight : 0f;
        final ValueAnimator animator = ValueAnimator.ofInt(originalWidth, 0).setDuration(350);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new SwipeCollapseListener(this, lp));
        animator.addUpdateListener(new SwipeCollapseUpdateListener(this, originalWeight, lp, ratio));
        animator.start();
    }

}
