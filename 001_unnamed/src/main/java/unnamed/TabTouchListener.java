package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Swipes a tab title sideways: past half its width, or flung, it slides out and closes
 * (TabTitleView.animateClose); otherwise it slides back. The tab strip hears when a swipe starts
 * and ends, so taps are held back meanwhile.
 */
class TabTouchListener implements View.OnTouchListener {
    final TabTitleView owner;

    TabTouchListener(TabTitleView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View content = owner.contentContainer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                owner.touchDownX = event.getRawX();
                owner.dragging = false;
                owner.velocityTracker = VelocityTracker.obtain();
                owner.velocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (owner.velocityTracker == null) {
                    return false;
                }
                owner.velocityTracker.addMovement(event);
                float dx = event.getRawX() - owner.touchDownX;
                if (!owner.dragging && Math.abs(dx) > owner.touchSlop) {
                    owner.dragging = true;
                    if (owner.scrollCloseListener != null) {
                        owner.scrollCloseListener.onStateChange(true);
                    }
                }
                if (owner.dragging) {
                    content.setTranslationX(dx);
                    content.setAlpha(Math.max(0f, 1f - Math.abs(dx) / Math.max(1, content.getWidth())));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (owner.velocityTracker == null) {
                    return false;
                }
                boolean wasDragging = owner.dragging;
                owner.velocityTracker.addMovement(event);
                owner.velocityTracker.computeCurrentVelocity(1000, owner.maxFlingVelocity);
                float velocity = owner.velocityTracker.getXVelocity();
                float dx = event.getRawX() - owner.touchDownX;
                owner.velocityTracker.recycle();
                owner.velocityTracker = null;
                owner.dragging = false;
                if (!wasDragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return true;
                }
                boolean close = event.getActionMasked() == MotionEvent.ACTION_UP
                        && (Math.abs(dx) > content.getWidth() / 2
                        || (Math.abs(velocity) > owner.minFlingVelocity && Math.signum(velocity) == Math.signum(dx)));
                if (close) {
                    content.animate().translationX(dx > 0 ? content.getWidth() : -content.getWidth())
                            .alpha(0f).setDuration(owner.animDuration).setListener(null);
                    owner.animateClose(content);
                } else {
                    content.animate().translationX(0).alpha(1f).setDuration(owner.animDuration).setListener(null);
                }
                if (owner.scrollCloseListener != null) {
                    owner.scrollCloseListener.onStateChange(false);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
