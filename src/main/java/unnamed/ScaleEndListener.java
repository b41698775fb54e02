/*
 * When the scale animator ends, posts ScaleEndRunnable to the content view, so the scale reset and
 * front ordering run on a later pass and not inside the end callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScaleEndListener extends AnimatorListenerAdapter {
    final TabSwitcherViewWrapper owner;
    final View view;

    ScaleEndListener(TabSwitcherViewWrapper owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.contentView.post(new ScaleEndRunnable(this));
    }
}
