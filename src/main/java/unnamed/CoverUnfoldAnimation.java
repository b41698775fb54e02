package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo.browser.view.UnfoldableView;

/**
 * Grows the view's unfold height from 0 to half its height plus one over 500 ms. It is its own
 * listener so fold state follows start and end.
 */
public class CoverUnfoldAnimation extends Animation implements Animation.AnimationListener {
    final UnfoldableView unfoldableView;

    public CoverUnfoldAnimation(UnfoldableView unfoldableView2) {
        this.unfoldableView = unfoldableView2;
        setDuration(500L);
        setAnimationListener(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // Integer division halves first: a height of 200 or 201 gives (100+1) = 101 at
        // interpolatedTime 1.
        UnfoldableView.setUnfoldHeight(this.unfoldableView, (int) ((float)(this.unfoldableView.getHeight()/2+1) * interpolatedTime));
        this.unfoldableView.invalidate();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The state is set before the listener runs, so onUnfolded already sees UNFOLDED.
        UnfoldableView.setFoldState(this.unfoldableView, FoldState.UNFOLDED);
        if(UnfoldableView.getOnUnfoldListener(this.unfoldableView) != null) {
            UnfoldableView.getOnUnfoldListener(this.unfoldableView).onUnfold();
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        UnfoldableView.setFoldState(this.unfoldableView, FoldState.ISUNFOLDING);
    }

}
