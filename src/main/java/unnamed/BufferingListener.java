package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

/**
 * Receives buffering progress of a player as a percentage.
 */
public interface BufferingListener {

	/**
	 * 缓冲监听
	 * 
	 * @param mp 播放器
	 * @param percent 百分比
	 */
	void onBufferingUpdate(QMediaPlayer mp, int percent);
}
