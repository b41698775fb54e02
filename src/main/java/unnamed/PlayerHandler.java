/*
 * Turns queued message codes into actions on one player view: one code hides its controls and
 * another reports a playback source error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.video.PlayerView;

/**
 * 播放控制Handler
 */
public class PlayerHandler extends Handler {
    final PlayerView playerView;

    /**
     * The implicit Handler constructor binds to the creating thread's looper, so messages run on
     * that thread, which must already have a looper.
     */
    public PlayerHandler(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only codes 1 and 3 are handled. Other codes are ignored.
        switch (msg.what) {
            case 1:
                playerView.hideControls();
                break;
            case 3:
                PlayerView.reportPlaySourceError(playerView);
                break;
        }
    }
}
