package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Starts a tab title's close: as the animator runs, the view's height follows its value.
 */
class TabCloseStartListener extends AnimatorListenerAdapter {
    final TabTitleView owner;
    final View view;

    TabCloseStartListener(TabTitleView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ((ValueAnimator) animation).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (Integer) a.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
    }
}
