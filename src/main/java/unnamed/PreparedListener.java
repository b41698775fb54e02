package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

/**
 * Called once the player has finished preparing.
 */
public interface PreparedListener {

	/**
	 * 准备监听
	 * 
	 * @param mp
	 *            播放器
	 */
	void onPrepared(QMediaPlayer mp);
}
