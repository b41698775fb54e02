package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

/**
 * Called when playback of the current media completes.
 */
public interface CompletionListener {

	/**
	 * 完成监听
	 * 
	 * @param mp
	 *            播放器
	 */
	void onCompletion(QMediaPlayer mp);
}
