package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import android.view.View;

/**
 * When the removal animation ends, reports the view to the listener as clicked and clears
 * swipeView; with no listener, neither happens.
 */
class ViewRemoveListener extends AnimatorListenerAdapter {
    final TabTitleView owner;
    final View view;

    ViewRemoveListener(TabTitleView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.listener != null) {
            owner.listener.onViewClick(view);
            owner.swipeView = null;
        }
    }
}
