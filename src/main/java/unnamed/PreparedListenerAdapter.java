/*
 * Registered as the player's prepared listener through the CompletionListener onCompletion method.
 * It marks the view PREPARED, copies the video size from the player and fixes the surface to it,
 * resets and hides the controller, and seeks to backupPosition when that is positive. It then
 * notifies the view's preparedListener and pauses if the view is not visible. It never starts
 * playback itself.
 */
package unnamed;

import android.view.View;

import com.qihoo.qplayer.QMediaPlayer;

class PreparedListenerAdapter implements CompletionListener {

    final PlayerVideoView videoView;

    PreparedListenerAdapter(PlayerVideoView view) {
        videoView = view;
    }

    @Override
    public void onCompletion(QMediaPlayer mp) {

        LevelLogger.logDebug("QihooVideoView", "mPreparedListener", "onPrepared.........");
        videoView.currentState = PlayerVideoView.STATE_PREPARED;
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        // If either dimension is 0, setFixedSize is skipped and the surface keeps its current
        // size.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            LevelLogger.logDebug("QihooVideoView", "mPreparedListener", "Video size: " + videoView.videoWidth + "/" + videoView.videoHeight);
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
        }
        videoView.viewStart();
        if (videoView.controller != null) {
            videoView.controller.hide();
        }

        try {
            if (videoView.backupPosition > 0) {
                LevelLogger.logDebug("QihooVideoView", "mPreparedListener", "onPrepared mBackupPosition >0 & mBackupPosition = " + videoView.backupPosition);
                // Calls player.seekTo directly, bypassing the view's seek queue.
                videoView.player.seekTo(videoView.backupPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LevelLogger.logDebug("QihooVideoView", "mPreparedListener", "mPlayerControllerView: " + videoView.controller);

        if (videoView.preparedListener != null) {
            videoView.preparedListener.onCompletion(mp);
        }

        // This runs after preparedListener, so playback that listener started is paused again
        // while the view is hidden.
        if (videoView.getVisibility() != View.VISIBLE) {
            videoView.pausePlayer();
        }
    }
}
