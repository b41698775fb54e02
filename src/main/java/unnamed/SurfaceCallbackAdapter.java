/*
 * Keeps the view's surface size in step with the SurfaceHolder and attaches or detaches the
 * player's display only when that size equals the video size. On each size change it either
 * resumes a requested play, by resetting the controller and replaying any queued seek, or, for a
 * player in Error, tries recover() when the network is available and use3G is false.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.widget.Toast;

import com.qihoo.qplayer.QMediaPlayer;

class SurfaceCallbackAdapter implements SurfaceHolder.Callback {

    final PlayerVideoView videoView;

    SurfaceCallbackAdapter(PlayerVideoView view) {
        videoView = view;
    }

    /**
     * Detaches the display only when it was attached under the same size rule. Zeroing the sizes
     * makes isSurfaceReady false while a video size is known.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        LevelLogger.logDebug("QihooVideoView", "mCallback", "surfaceDestroyed......");

        if (videoView.isSurfaceReady()) {
            QMediaPlayer.detachDisplay();
        }

        videoView.surfaceHeight = 0;
        videoView.surfaceWidth = 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LevelLogger.logDebug("QihooVideoView", "mCallback", "surfaceCreated.....");

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LevelLogger.logDebug("QihooVideoView", "mCallback", "surfaceChanged.....");

        // The new size is stored before the check so isSurfaceReady compares against it; a
        // 1280x720 surface attaches to a 1280x720 video, while 1280x719 does not.
        videoView.surfaceHeight = h;
        videoView.surfaceWidth = w;
        if (videoView.isSurfaceReady()) {
            QMediaPlayer.setDisplay(holder);
        }

        boolean isValidState = videoView.targetState == PlayerVideoView.STATE_PLAYING
                && videoView.currentState != PlayerVideoView.STATE_ERROR;
        LevelLogger.logDebug("QihooVideoView", "mCallback", "surfaceChanged, mTargetState:" + videoView.targetState);
        // All four conditions must hold; with use3G set, a requested play is not resumed here.
        if (videoView.player != null && isValidState && videoView.isSurfaceReady() && !videoView.use3G) {
            videoView.viewStart();
            if (videoView.pendingSeek != 0) {
                // seekTo can queue the value again if a seek is still in flight.
                videoView.seekTo(videoView.pendingSeek);
            }
        } else {
            // 只有当错误的时候播放开始操作才继续
            if (videoView.player != null && videoView.player.getState() == PlayerState.Error) {
                // Without network, or with use3G set, the errored player stays as it is until a
                // later surfaceChanged.
                if (NetworkStateUtils.isNetworkAvailable(videoView.getContext()) && !videoView.use3G) {
                    try {
                        videoView.recover();
                    } catch (Exception e) {
                        Toast.makeText(videoView.getContext(), StringIds.local_source_not_play, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
