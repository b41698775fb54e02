package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends an animated content switch of ExpandableView: once the old content has slid out, every
 * content view but the new one is removed.
 */
class FirstSwitchAnimationListener extends AnimationListenerBase {
    final ExpandableView owner;
    final View newContent;

    FirstSwitchAnimationListener(ExpandableView owner, View newContent) {
        this.owner = owner;
        this.newContent = newContent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted: views are not removed from inside the animation callback.
        owner.post(new Runnable() {
            @Override
            public void run() {
                owner.removeStaleContent(newContent);
            }
        });
    }
}
