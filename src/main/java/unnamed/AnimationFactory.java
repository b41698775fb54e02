/*
 * Builds 200 ms decelerating animations that scale a view between 90% and full size and fade it in
 * or out. The scale pivot sits on the view's top edge, near the left when fromTop is true and near
 * the right otherwise. The enter and exit sets leave out the fade on low-end devices.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Animation factory
 *
 */
public class AnimationFactory {

    public static ScaleAnimation createScaleIn(final boolean fromTop){
        float pivotX = fromTop?0.1F:0.9F;
        // pivotX 0.1 or 0.9 and pivotY 0 are fractions of the view's own width and height.
        ScaleAnimation scaleInAnim = new ScaleAnimation(0.9F, 1F, 0.9F, 1.0F, ScaleAnimation.RELATIVE_TO_SELF, pivotX, ScaleAnimation.RELATIVE_TO_SELF, 0.0F);
        scaleInAnim.setDuration(200L);
        scaleInAnim.setInterpolator(new DecelerateInterpolator());
        return scaleInAnim;
    }

    public static ScaleAnimation createScaleOut(final boolean fromTop){
        float pivotX = fromTop?0.1F:0.9F;
        ScaleAnimation scaleOutAnim = new ScaleAnimation(1F, 0.9F, 1.0F, 0.9F, ScaleAnimation.RELATIVE_TO_SELF, pivotX, ScaleAnimation.RELATIVE_TO_SELF, 0.0F);
        scaleOutAnim.setDuration(200L);
        scaleOutAnim.setInterpolator(new DecelerateInterpolator());
        return scaleOutAnim;
    }

    /**
     *  创建进入时动画
     */
    public static AnimationSet createEnterAnimation(final boolean fromTop){
        // false lets each child keep its own interpolator instead of sharing one set by the
        // AnimationSet.
        AnimationSet enterAnim = new AnimationSet(false);
        if (!ClipboardUtil.isLowEndDevice()) {
            enterAnim.addAnimation(createFadeIn());
        }
        enterAnim.addAnimation(createScaleIn(fromTop));
        return enterAnim;
    }

    public static AlphaAnimation createFadeIn(){
        AlphaAnimation fadeInAnim = new AlphaAnimation(0.0F, 1F);
        fadeInAnim.setDuration(200L);
        fadeInAnim.setInterpolator(new DecelerateInterpolator());
        return fadeInAnim;
    }

    public static AlphaAnimation createFadeOut(){
        AlphaAnimation fadeOutAnim = new AlphaAnimation(1F, 0.0F);
        fadeOutAnim.setDuration(200L);
        fadeOutAnim.setInterpolator(new DecelerateInterpolator());
        return fadeOutAnim;
    }

    /**
     *  创建退出时动画
     */
    public static AnimationSet createExitAnimation(final boolean fromTop){
        // Neither child has a start offset, so the scale and the fade run together over the same
        // 200 ms.
        AnimationSet exitAnim = new AnimationSet(false);
        exitAnim.addAnimation(createScaleOut(fromTop));
        if (!ClipboardUtil.isLowEndDevice()) {
            exitAnim.addAnimation(createFadeOut());
        }
        return exitAnim;
    }

}
