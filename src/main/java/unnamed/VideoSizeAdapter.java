/*
 * Registered as the player's video size change listener. It copies the size from the player, not
 * from the width and height arguments, into the fields that onMeasure and isSurfaceReady read.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

class VideoSizeAdapter implements OnErrorListener {
    final PlayerVideoView videoView;

    VideoSizeAdapter(PlayerVideoView view) {
        videoView = view;
    }

    @Override
    public void onError(QMediaPlayer mp, int width, int height) {
        LevelLogger.logDebug("QihooVideoView", "onVideoSizeChanged", " width=" + width + ", height=" + height);
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
    }
}
