/*
 * One-shot pre-draw hook. Just before the player view's first draw it turns on the loading display
 * for prepare, unregisters itself so it runs only once, and refreshes the loading state. Returning
 * true lets that draw go ahead.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.qihoo.video.PlayerView;

public class PlayerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final PlayerView playerView;

    public PlayerPreDrawListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public boolean onPreDraw() {
        PlayerView.setShowLoadingOnPrepare(playerView, true);
        playerView.getViewTreeObserver().removeOnPreDrawListener(this);
        playerView.refreshLoading();
        return true;
    }
}
