/*
 * Runs when the expand set from FoldView.animateOpen ends: it tells the fold-open listener, if
 * any, that the folder is shown, then reapplies FoldView.updateStyle. A cancel on its own does
 * nothing here.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;

class FoldExpandAnimListener extends AnimatorListenerAdapter {
    final FoldView foldView;

    FoldExpandAnimListener(FoldView foldView) {
        this.foldView = foldView;
    }

    @Override
    @TargetApi(11)
    public void onAnimationEnd(Animator animation) {
        if (foldView.foldOpenListener != null) {
            foldView.foldOpenListener.onFoldOpened();
        }
        foldView.updateStyle();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
