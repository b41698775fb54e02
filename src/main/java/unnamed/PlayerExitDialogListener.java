package unnamed;

import android.content.DialogInterface;

import com.qihoo.video.QihooPlayerActivity;

/**
 * The "pause" button of the player's mobile-network warning: leaves playback the way the player
 * exits (state 2, exit broadcast).
 */
public class PlayerExitDialogListener implements DialogInterface.OnClickListener {
    final QihooPlayerActivity activity;

    public PlayerExitDialogListener(QihooPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QihooPlayerActivity.callExitWithState(activity);
    }
}
