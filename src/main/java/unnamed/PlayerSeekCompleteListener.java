package unnamed;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.video.QihooPlayerActivity;

/**
 * Each finished seek lowers the activity's load count, the counterpart of the buffering listener's
 * increment.
 */
public class PlayerSeekCompleteListener implements SeekCompleteListener {

	final QihooPlayerActivity activity;
	
	public PlayerSeekCompleteListener(QihooPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(QMediaPlayer player) {
		QihooPlayerActivity.decrementLoadingCount(activity);
	}

	
}
