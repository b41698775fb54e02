package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

/**
 * Called when playback of the current media completes (onCompletion), or when a download delete
 * the dialog asked for is done (onComplete); each implementation overrides the one it hears.
 */
public interface CompletionListener {

	/**
	 * 完成监听
	 * 
	 * @param mp
	 *            播放器
	 */
	default void onCompletion(QMediaPlayer mp) {
	}

	default void onComplete() {
	}
}
