package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the page tip under the url bar (network or load error): it slides down in
 * and fades in, and slides up out and fades out. Each animation lasts 300 ms.
 */
public class TipAnimations {
    private static final long DURATION = 300L;

    private static AnimationSet slide(float fromY, float toY, boolean fade, boolean in) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        if (fade) {
            set.addAnimation(in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
        }
        set.setDuration(DURATION);
        set.setInterpolator(in ? new DecelerateInterpolator() : new AccelerateInterpolator());
        set.setFillAfter(!in);
        return set;
    }

    /** From one own height above into place; with fade, also from transparent. */
    public static AnimationSet slideDownIn(boolean fade) {
        return slide(-1f, 0f, fade, true);
    }

    /** From place to one own height above; with fade, also to transparent. */
    public static AnimationSet slideUpOut(boolean fade) {
        return slide(0f, -1f, fade, false);
    }

    public static AlphaAnimation fadeIn() {
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(DURATION);
        return alpha;
    }

    public static AlphaAnimation fadeOut() {
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(DURATION);
        alpha.setFillAfter(true);
        return alpha;
    }
}
