package unnamed;

import android.view.animation.Animation;

import com.qihoo.video.PlayerView;

/**
 * Ends the flashing of the player's quality button when its flash animation has run.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    final PlayerView playerView;

    public AnimationEndListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        playerView.setQualityFlash(false, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
