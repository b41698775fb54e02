package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows or shrinks a view's layout height from one value to another (cards expanding on the
 * home page), telling its EaseAnimationListener how many pixels each frame added.
 */
public class HeightAnimation extends Animation {
    private final View view;
    private final int fromHeight;
    private final int toHeight;
    private int lastHeight;
    private EaseAnimationListener easeListener;

    public HeightAnimation(View view, int fromHeight, int toHeight, long startOffset) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.lastHeight = fromHeight;
        setStartOffset(startOffset);
    }

    public void setEaseListener(EaseAnimationListener listener) {
        this.easeListener = listener;
        setAnimationListener(listener);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int height = fromHeight + (int) ((toHeight - fromHeight) * interpolatedTime);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
        if (easeListener != null && height != lastHeight) {
            easeListener.doEaseFrame(height - lastHeight);
        }
        lastHeight = height;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
