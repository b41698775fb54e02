package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Handles a horizontal drag on swipeView for TabTitleView. The card fades as it moves, and on
 * release it either animates off the card or snaps back to rest.
 */
class SwipeTouchListener implements View.OnTouchListener {
    final TabTitleView owner;

    SwipeTouchListener(TabTitleView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A cardWidth below 2 is taken as not yet measured, so it is read from the view's width on
        // the first touch. The distance and fade thresholds below need a real size.
        if (owner.cardWidth < 2) {
            owner.cardWidth = owner.getWidth();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.downX = event.getX();
                // Each gesture gets a fresh tracker. MOVE and UP do nothing while it is null.
                if (owner.velocityTracker != null) {
                    owner.velocityTracker.recycle();
                }
                owner.velocityTracker = VelocityTracker.obtain();
                owner.velocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (owner.velocityTracker != null) {
                    float deltaX = event.getX() - owner.downX;
                    owner.velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second, the scale that minFlingVelocity and
                    // maxFlingVelocity are compared in.
                    owner.velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = Math.abs(owner.velocityTracker.getXVelocity());
                    float velocityY = Math.abs(owner.velocityTracker.getYVelocity());
                    boolean dismiss = false;
                    boolean dismissRight = false;

                    // A drag past a quarter of the card width dismisses, e.g. 75px on a 300px
                    // card. The fling branch also needs a mostly horizontal speed inside the fling
                    // range and a deltaX of at least a fifth of the width (60px) in either
                    // direction.
                    if (Math.abs(deltaX) > owner.cardWidth * 0.25D && owner.swiping) {
                        dismiss = true;
                        dismissRight = deltaX > 0.0F;
                    } else if (owner.minFlingVelocity <= velocityX && velocityX <= owner.maxFlingVelocity &&
                            velocityY < velocityX && owner.swiping && Math.abs(deltaX) >= owner.cardWidth * 0.2F) {
                        dismiss = true;
                        dismissRight = deltaX > 0.0F;
                    }

                    owner.requestDisallowInterceptTouchEvent(true);
                    if (dismiss) {
                        // The dismiss target is one full card width toward the drag side.
                        // SwipeEndListener finishes the swipe when this animation ends.
                        owner.swipeView.animate().translationX(dismissRight ?
                                (float) owner.cardWidth : -owner.cardWidth).alpha(0.0F).
                                setDuration(owner.animDuration).setListener(new SwipeEndListener(this));
                    } else {
                        // With a null listener, returning to rest never triggers finishSwipe.
                        owner.swipeView.animate().translationX(0.0F).alpha(1.0F).
                                setDuration(owner.animDuration).setListener(null);
                    }

                    // A tap (movement under touchSlop with no swipe) only reports onViewLongClick (select)
                    // and leaves the tracker in place. Any other release clears the gesture state
                    // and reports that swiping stopped.
                    if (Math.abs(deltaX) < owner.touchSlop && !owner.swiping && owner.listener != null) {
                        owner.listener.onViewLongClick(owner.swipeView);
                    } else {
                        owner.velocityTracker.recycle();
                        owner.velocityTracker = null;
                        owner.downX = 0.0F;
                        owner.swiping = false;
                        if (owner.listener != null) {
                            owner.listener.onStateChange(owner.swiping);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (owner.velocityTracker != null) {
                    owner.velocityTracker.addMovement(event);
                    float deltaX = event.getX() - owner.downX;

                    // Swiping starts once horizontal movement exceeds touchSlop. Parent
                    // interception is then disallowed so the drag keeps arriving here.
                    if (Math.abs(deltaX) > owner.touchSlop) {
                        owner.swiping = true;
                        if (owner.listener != null) {
                            owner.listener.onStateChange(owner.swiping);
                        }
                        owner.requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        v.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    if (owner.swiping) {
                        owner.swipeView.setTranslationX(deltaX);
                        // Alpha drops twice as fast as the drag and is clamped to 0..1. For
                        // example, 150px on a 300px card gives 1 - 2*150/300 = 0.
                        owner.swipeView.setAlpha(Math.max(0.0F,
                                Math.min(1.0F, 1.0F - 2.0F * Math.abs(deltaX) / owner.cardWidth)));
                        return true;
                    }
                }
        }
        // Only DOWN and a swiping MOVE consume the event.
        return false;
    }
}
