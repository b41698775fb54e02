/*
 * Runs when the player reports it is prepared, and either switches the activity to the next entry
 * of the selected quality or closes the activity.
 */
package unnamed;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.video.QihooPlayerActivity;

public class PlaybackCompletionListener implements PreparedListener {

    final QihooPlayerActivity activity;

    public PlaybackCompletionListener(QihooPlayerActivity qihooplayeractivity) {
        activity = qihooplayeractivity;
    }

    @Override
    public void onPrepared(QMediaPlayer qmediaplayer) {
        byte state = QihooPlayerActivity.getPlayInfo(activity).getState();
        int i = QihooPlayerActivity.getPlayInfo(activity).getIndex() + 1;
        QualityGroup qualitygroup = QihooPlayerActivity.getPlayInfo(activity).getQualityGroup();
        // Advances only for a non-live item in state 2 or 4 whose next index is below the selected
        // item's size. Otherwise the activity is flagged as paused by network and finished. For
        // example, index 2 with size 3 gives a next index of 3, which is not below 3, so the
        // activity finishes.
        if (qualitygroup == null || QihooPlayerActivity.getPlayInfo(activity).isLive() || ((state != 2 && state != 4) || i >= qualitygroup.getSelected().getSize())) {
            QihooPlayerActivity.setPausedByNetwork(activity, true);
            activity.finish();
        } else {
            int nextIndex = QihooPlayerActivity.getPlayInfo(activity).getIndex() + 1;
            // The next index goes through callFindNextQualityIndex, and the controller is hidden
            // before switchToEpisode uses the returned index.
            int target = QihooPlayerActivity.callFindNextQualityIndex(activity, nextIndex);
            QihooPlayerActivity.getControllerView(activity).hide();
            activity.switchToEpisode(target, true);
        }
    }
}
