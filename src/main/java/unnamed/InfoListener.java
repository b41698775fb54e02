package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

/**
 * Receives an informational event with one extra object.
 */
public interface InfoListener {

	/**
	 * 信息告警
	 * 
	 * @param mp
	 *            播放器
	 * @param extra
	 *            附加信息
	 */
	void onInfo(QMediaPlayer mp, Object extra);
}
