/*
 * Slides containerView by stepping its top margin. A start message applies currentMargin plus
 * restMargin; tick messages then add stepSize to currentMargin every 15 ms and reapply it until it
 * reaches TARGET_MARGIN. Each step builds new match-parent params with BOTTOM_MARGIN at the
 * bottom.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

/**
 * Handler for stepping the drawer margin during slide animations.
 */
class MarginHandler extends Handler {

    final SlidingPanel owner;

    MarginHandler(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                break;

            case MSG_START:
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = owner.currentMargin + owner.restMargin;
                params.bottomMargin = SlidingPanel.BOTTOM_MARGIN;
                owner.containerView.setLayoutParams(params);
                sendEmptyMessageDelayed(MSG_TICK, 15L);
                break;

            case MSG_TICK:
                FrameLayout.LayoutParams _params;
                // Equality ends the loop, and a margin already above the target sends nothing. For
                // example, from 0 in steps of 30 toward 100, the margins 30, 60, 90 and 120 are
                // applied and the next tick stops.
                if (owner.currentMargin == SlidingPanel.TARGET_MARGIN) {
                    removeMessages(MSG_TICK);

                } else if (owner.currentMargin < SlidingPanel.TARGET_MARGIN) {
                    _params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    owner.currentMargin = owner.currentMargin + owner.stepSize;
                    _params.bottomMargin = SlidingPanel.BOTTOM_MARGIN;
                    _params.topMargin = owner.currentMargin + owner.restMargin;
                    owner.containerView.setLayoutParams(_params);
                    sendEmptyMessageDelayed(MSG_TICK, 15L);
                }
                break;
        }
    }

    private static final int MSG_START = 1001;
    private static final int MSG_TICK = 1002;
}
