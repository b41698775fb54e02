/*
 * Callback taking a player plus two integer codes, what and extra.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;

public interface OnErrorListener {
	void onError(QMediaPlayer mp, int what, int extra);
}
