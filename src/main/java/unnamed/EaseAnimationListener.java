package unnamed;

import android.view.animation.Animation;

/** An animation listener that also hears each frame of a HeightAnimation, with the pixels grown since the last one. */
public interface EaseAnimationListener extends Animation.AnimationListener {
    void doEaseFrame(int frame);
}
