/*
 * Dialog click handler that resumes the player activity's video view and clears its 3G flag. A
 * failed recover shows a cannot-play toast, and the flag is cleared either way.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.qihoo.video.QihooPlayerActivity;

class ThreeGRecoverListener implements DialogInterface.OnClickListener {

    final PlayerBroadcastReceiver receiver;

    ThreeGRecoverListener(PlayerBroadcastReceiver broadcastReceiver) {
        receiver = broadcastReceiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens when the activity no longer has a video view.
        if (QihooPlayerActivity.getVideoView(receiver.activity) != null) {
            DebugLog.logInfo("kai", "3G Receiver and recover");
            try {
                QihooPlayerActivity.getVideoView(receiver.activity).recover();
            } catch (Exception exception) {
                Toast.makeText(receiver.activity, StringIds.local_source_not_play, Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
            QihooPlayerActivity.getVideoView(receiver.activity).set3G(false);
        }
    }
}
