/*
 * Registered as the player's completion listener, even though the interface is named
 * PreparedListener. On completion it sets both view states to PLAYBACK_COMPLETED (5), stops the
 * player, clears the surface, ends progress polling, and then notifies the view's
 * completionListener.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

class CompletionListenerAdapter implements PreparedListener {

    final PlayerVideoView videoView;

    CompletionListenerAdapter(PlayerVideoView view) {
        videoView = view;
    }

    @Override
    public void onPrepared(QMediaPlayer mp) {

        LevelLogger.logDebug("QihooVideoView", "onCompletion", "......");
        videoView.currentState = 5;
        videoView.targetState = 5;

        videoView.player.stop();
        QMediaPlayer.cleanSurface();

        videoView.stopProgressUpdates();
        LevelLogger.logDebug("QihooVideoView", "onCompletion", "UMENG onEventEnd: playTime");

        if (videoView.completionListener != null) {
            videoView.completionListener.onPrepared(mp);
        }
    }
}
