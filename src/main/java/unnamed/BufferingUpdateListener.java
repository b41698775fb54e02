/*
 * Copies each playback position report into the activity's last position, which
 * BufferingProgressListener reads to decide whether a full buffer counts; duration is ignored.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.video.QihooPlayerActivity;

public class BufferingUpdateListener implements PositionChangeListener {

	final QihooPlayerActivity activity;
	public BufferingUpdateListener(QihooPlayerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPositionChanged(QMediaPlayer player, int position,
			int duration) {
		QihooPlayerActivity.setLastPosition(activity, position);
	}

}
