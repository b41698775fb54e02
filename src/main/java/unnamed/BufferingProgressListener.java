/*
 * Counts loading events for the activity, but only when buffering reaches 100, the source is not
 * local, and a last position above zero has been recorded.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.video.QihooPlayerActivity;

public class BufferingProgressListener implements BufferingListener {

	final QihooPlayerActivity activity;
			
	
	public BufferingProgressListener(QihooPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(QMediaPlayer player, int pro) {
		// BufferingUpdateListener keeps the last position current, so a buffer that finishes while
		// the position is still 0 is never counted.
		if (pro == 100 && !QihooPlayerActivity.getPlayInfo(activity).isLocal() && QihooPlayerActivity.getLastPosition(activity) > 0){
			QihooPlayerActivity.incrementLoadingCount(activity);
		}
	}

	
}
