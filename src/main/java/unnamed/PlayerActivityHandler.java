package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.video.QihooPlayerActivity;

public class PlayerActivityHandler extends Handler {

	final QihooPlayerActivity activity;
	
	public PlayerActivityHandler(QihooPlayerActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// Message 4 reports play state 3, message 3 exits as completed, and message 2 shows the
		// player guide once under its key.
		switch (msg.what) {
		case 4:
			QihooPlayerActivity.callOnPlayStateChangedEmpty(activity, 3);
			break;

		case 3:
			QihooPlayerActivity.callExitWithState(activity);
			break;

		case 2:
			MaskHelper guierHelper = new MaskHelper();
			guierHelper.showOnce(activity, LayoutIds.guide_player, "KEY_PLAYER_GUIDE");
			break;
		}
	}

}
