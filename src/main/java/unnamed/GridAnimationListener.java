/*
 * Animation listener that, when an animation ends, posts a page refresh to the grid view's queue
 * instead of running it inside the animation callback.
 */
package unnamed;

import android.view.animation.Animation;

import com.qihoo.browser.frequent.FrequentVisitGridView;

public class GridAnimationListener implements Animation.AnimationListener {
    final FrequentVisitGridView gridView;

    public GridAnimationListener(FrequentVisitGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        gridView.post(new GridRefreshRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
