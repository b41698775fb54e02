/*
 * Handler whose every message, whatever its what value, calls updateProgress, which reposts
 * message 1, keeping the loop alive.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final PlayerVideoView videoView;

    public ProgressHandler(PlayerVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        videoView.updateProgress();
    }

}
