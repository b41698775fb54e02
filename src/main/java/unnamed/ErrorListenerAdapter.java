/*
 * Handles player errors by putting both view states into ERROR and stopping progress polling. It
 * then forwards the error to the view's errorListener, except for code 4, which hides and reshows
 * the view instead. It returns true for every error.
 */
package unnamed;

import android.view.View;

import com.qihoo.qplayer.QMediaPlayer;

class ErrorListenerAdapter implements MediaPlayerErrorListener {
    final PlayerVideoView videoView;

    ErrorListenerAdapter(PlayerVideoView view) {
        videoView = view;
    }

    @Override
    public boolean onError(QMediaPlayer mp, int what, Object extra) {

        LevelLogger.logDebug("QihooVideoView", "onError", "......");

        videoView.currentState = -1;
        videoView.targetState = -1;

        videoView.stopProgressUpdates();

        // When no errorListener is set, even code 4 skips the visibility toggle.
        if (videoView.errorListener != null) {
            // 错误码为4时切换一次可见性,其余错误交给监听者处理
            if (what == 4) {
                videoView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.errorListener.onError(mp, what, extra);
            }
        }

        return true;
    }
}
