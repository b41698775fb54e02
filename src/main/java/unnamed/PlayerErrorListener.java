/*
 * Handles player error codes for the player activity. Code 1 shows a cannot-play toast and
 * schedules exit after one second. Code 3 shows a network error and stops playback when offline
 * with no network dialog showing, and reports play state 2 when online. Code 0 either exits after
 * two seconds when offline or runs the load-failure handling. The listener always returns true, so
 * every code, including unlisted ones, counts as handled.
 */
package unnamed;

import android.widget.Toast;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.video.QihooPlayerActivity;

public class PlayerErrorListener implements MediaPlayerErrorListener {

    final QihooPlayerActivity activity;

    public PlayerErrorListener(QihooPlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public boolean onError(QMediaPlayer mp, int what, Object extra) {
        DebugLog.logInfo("ose", "onError|what:" + what);
        if (QihooPlayerActivity.getPlayInfo(activity) != null)
            DebugLog.logInfo("kai", "MoboAct.onError: " + QihooPlayerActivity.getPlayInfo(activity).getPlayUrl());
        switch (what) {
        case 1:
            // Nothing is shown or scheduled once the activity is already finishing.
            if (!activity.isFinishing()) {
                Toast.makeText(activity, StringIds.local_source_not_play, Toast.LENGTH_SHORT).show();
                QihooPlayerActivity.callScheduleExitDelayed(activity, 1000L);
            }
            break;

        case 3:
            // Offline with no visible network dialog: the controller shows the error and playback
            // stops. Online: play state 2 is reported. Offline while the dialog is showing:
            // nothing happens.
            if ((QihooPlayerActivity.getNetworkDialog(activity) == null || !QihooPlayerActivity.getNetworkDialog(activity).isShowing()) && !NetworkStateUtils.isConnected(activity)) {
                QihooPlayerActivity.getControllerView(activity).showNetworkError();
                QihooPlayerActivity.getVideoView(activity).stopPlayback();
            } else if (NetworkStateUtils.isConnected(activity))
                QihooPlayerActivity.callOnPlayStateChangedEmpty(activity, 2);
            break;

        case 0:
            if (!NetworkStateUtils.isConnected(activity)) {
                Toast.makeText(activity, StringIds.network_unKnow, Toast.LENGTH_LONG).show();
                QihooPlayerActivity.callScheduleExitDelayed(activity, 2000L);
            } else {
                QihooPlayerActivity.callHandleLoadFailure(activity);
            }
            // Runs for code 0 in both branches, after the toast or the failure handling.
            QihooPlayerActivity.callOnPlayStateChangedEmpty(activity, 2);
            break;
        }
        return true;
    }
}
