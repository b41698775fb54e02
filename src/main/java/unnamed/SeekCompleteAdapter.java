/*
 * Runs when a player seek finishes. It notifies every registered seek listener, then either clears
 * seeking or, if seekTo parked a newer target in pendingSeek, clears that value and starts the
 * seek, leaving seeking true so the chain continues. Example: if seeks to 10000 and 20000 arrive
 * quickly, completion of the first starts the second.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

class SeekCompleteAdapter implements SeekCompleteListener {

    final PlayerVideoView videoView;

    SeekCompleteAdapter(PlayerVideoView view) {
        videoView = view;
    }

    @Override
    public void onSeekComplete(QMediaPlayer mp) {
        LevelLogger.logDebug("QihooVideoView", "onSeekComplete", "......");
        // 如果有监听者就广播.
        try {
            if (videoView.seekCompleteListeners != null && videoView.seekCompleteListeners.size() > 0) {
                for (SeekCompleteListener listener : videoView.seekCompleteListeners) {
                    listener.onSeekComplete(mp);
                }
            }
            // 如果有新的seek.就重新开始
            if (videoView.pendingSeek == 0) {
                videoView.seeking = false;
            } else {
                int progress = videoView.pendingSeek;
                videoView.pendingSeek = 0;

                videoView.player.seekTo(progress);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
