/*
 * On the player's completion callback, sets the activity's exit state to 1, sends the exit
 * broadcast, removes pending handler messages of what 4, restores progress and clears the backup
 * quality. It then marks the current selected quality item as STATUS_SELECTED, and for live items
 * it hides the controls.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.video.QihooPlayerActivity;

public class PlayerPreparedListener implements CompletionListener {

    final QihooPlayerActivity activity;

    public PlayerPreparedListener(QihooPlayerActivity qihooplayeractivity) {
        activity = qihooplayeractivity;
    }

    @Override
    public void onCompletion(QMediaPlayer qmediaplayer) {
        DebugLog.logInfo("kai", "mp onPrepared");
        QihooPlayerActivity.setExitState(activity, 1);
        QihooPlayerActivity.callSendExitBroadcast(activity);
        QihooPlayerActivity.getHandler(activity).removeMessages(4);
        QihooPlayerActivity.callRestoreProgress(activity);
        QihooPlayerActivity.setBackupQuality(activity, (QualityItem) null);
        // Each link is null-checked because the play info, its quality group or the selection may
        // be absent. Any missing link skips the status update.
        if (QihooPlayerActivity.getPlayInfo(activity) != null && QihooPlayerActivity.getPlayInfo(activity).getQualityGroup() != null && QihooPlayerActivity.getPlayInfo(activity).getQualityGroup().getSelected() != null)
            QihooPlayerActivity.getPlayInfo(activity).getQualityGroup().getSelected().setStatus(PlayStatus.STATUS_SELECTED);
        if (QihooPlayerActivity.getPlayInfo(activity) != null && QihooPlayerActivity.getPlayInfo(activity).isLive())
            QihooPlayerActivity.getControllerView(activity).hideControls();
    }
}
