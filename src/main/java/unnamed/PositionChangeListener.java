/*
 * Callback for position ticks from PlayerVideoView, which always passes 0 as the buffer progress.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

public interface PositionChangeListener {
    public void onPositionChanged(QMediaPlayer mp, int currentPosition, int currentBufferProgress);
}
