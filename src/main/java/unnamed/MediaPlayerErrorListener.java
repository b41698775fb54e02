package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

/**
 * what gives the error kind and extra holds further detail.
 */
public interface MediaPlayerErrorListener {

	/**
	 * 错误监听，指示处理过程中发生错误，如无效的输入
	 * 
	 * @param mp
	 *            播放器
	 * @param what
	 *            错误的类型
	 * @param extra
	 *            额外的
	 * @return 如果已处理，则为true，否则为false
	 */
	boolean onError(QMediaPlayer mp, int what, Object extra);
}
