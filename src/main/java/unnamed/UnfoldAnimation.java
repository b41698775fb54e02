/*
 * Animates an UnfoldableView over 500 ms by shrinking its fold offset from half its height to
 * zero, while the view's fold state follows the animation.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.qihoo.browser.view.UnfoldableView;

public class UnfoldAnimation
        extends Animation
  implements Animation.AnimationListener
{
    final UnfoldableView view;

    public UnfoldAnimation(UnfoldableView view) {
        this.view = view;
        setDuration(500L);
        setAnimationListener(this);
    }

    @Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        super.applyTransformation(interpolatedTime, transformation);

        // The offset runs from height/2 at time 0 to 0 at time 1; for example, height 400 at time
        // 0.25 gives 200 * 0.75 = 150.
        int offset = this.view.getHeight() / 2;
        UnfoldableView.setFoldOffset(this.view, (int)(offset * (1.0F - interpolatedTime)));

        this.view.invalidate();
    }

    @Override
	public void onAnimationStart(Animation animation)
    {
        // The state is ISFOLDING at start and FOLDED at end, and at the end the fold callback, if
        // one is set, is told the fold has finished.
        UnfoldableView.setFoldState(this.view, FoldState.ISFOLDING);
    }

    @Override
	public void onAnimationEnd(Animation animation)
    {
        UnfoldableView.setFoldState(this.view, FoldState.FOLDED);

        if (UnfoldableView.getFoldCallback(this.view) != null)
            UnfoldableView.getFoldCallback(this.view).onFoldFinish();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
