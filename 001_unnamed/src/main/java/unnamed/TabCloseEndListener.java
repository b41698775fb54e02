package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Ends a tab title's close: the tab strip is told the title was swiped away, and the view gets its
 * layout back so it can be reused.
 */
class TabCloseEndListener extends AnimatorListenerAdapter {
    final TabTitleView owner;
    final RelativeLayout.LayoutParams layoutParams;
    final View view;
    private final int height;

    TabCloseEndListener(TabTitleView owner, RelativeLayout.LayoutParams layoutParams, View view) {
        this.owner = owner;
        this.layoutParams = layoutParams;
        this.view = view;
        this.height = layoutParams.height;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.scrollCloseListener != null) {
            owner.scrollCloseListener.onViewClick(view);
        }
        layoutParams.height = height;
        view.setTranslationX(0);
        view.setAlpha(1);
        view.setLayoutParams(layoutParams);
    }
}
