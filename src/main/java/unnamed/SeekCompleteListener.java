package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

/**
 * Called once a seek request has finished.
 */
public interface SeekCompleteListener {

    /**
     * 跳转监听
     *
     * @param mp
     *            播放器
     */
    void onSeekComplete(QMediaPlayer mp);
}
