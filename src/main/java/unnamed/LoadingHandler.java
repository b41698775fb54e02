/*
 * Handler that drives the PromptView loading animation: each message shows one frame, then queues
 * the next frame index 30 ms later, looping through frameIds.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Deal with loading icon.<br>
 */
class LoadingHandler extends Handler {
    final PromptView loadingView;

    LoadingHandler(PromptView loadingView) {
        super();
        this.loadingView = loadingView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must hold a value whose toString parses as an int; PromptView seeds it with 0.
        int progress = Integer.parseInt(msg.obj.toString());
        if (loadingView.loadingIcon != null && progress >= 0) {
            // The modulo keeps the index in range: with 22 frames, 22 becomes 0. A null icon or a
            // negative index sends no further message, which ends the loop.
            progress = progress %loadingView.frameIds.length;
            loadingView.loadingIcon.setImageResource(loadingView.frameIds[progress]);
            Message next = loadingView.handler.obtainMessage();
            next.obj = progress + 1;
            loadingView.handler.sendMessageDelayed(next, 30);
        }
    }
}
