/*
 * Starts a prepared scale animation on a view when run, so the start can be posted to run later
 * rather than at once.
 */
package unnamed;

import android.view.View;
import android.view.animation.ScaleAnimation;

class StartAnimationRunnable implements Runnable {
    final TabSwitcherViewWrapper owner;
    final View view;
    final ScaleAnimation animation;

    StartAnimationRunnable(TabSwitcherViewWrapper owner, View view, ScaleAnimation animation) {
        this.owner = owner;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}
