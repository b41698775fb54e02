/*
 * Forwards buffering percentage updates from the player first to the controller's progress display
 * and then to the view's bufferListener, skipping either one that is not set.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

class BufferUpdateAdapter implements BufferingListener {
    final PlayerVideoView videoView;

    BufferUpdateAdapter(PlayerVideoView view) {
        videoView = view;
    }

    @Override
    public void onBufferingUpdate(QMediaPlayer mp, int percent) {

        if (videoView.controller != null) {
            videoView.controller.showProgress(percent);
        }

        if (videoView.bufferListener != null) {
            videoView.bufferListener.onBufferingUpdate(mp, percent);
        }
    }
}
