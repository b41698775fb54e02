/*
 * Finishes a snap that SnapTouchListener starts. Each message moves the top margins of contentView
 * and containerView by the same step and scrolls the container's first child to match. It then
 * re-sends itself until the content is fully shown at restMargin (DOWN) or hidden at minus its
 * height plus restMargin (UP).
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class ScrollHandler extends Handler {

    ScrollHandler(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        float density = owner.getResources().getDisplayMetrics().density;
        // The step grows with the time since the message's timestamp, 0.16 dp per ms, e.g. density
        // 2 and 15 ms give 4 px; msg.obj must be a Long, or unboxing fails.
        int speed = (int) (0.16F * density * (float) (System.currentTimeMillis() - (Long) msg.obj));
        FrameLayout.LayoutParams hostParams = (FrameLayout.LayoutParams) owner.contentView.getLayoutParams();
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) owner.containerView.getLayoutParams();
        if (msg.what == Direction.DOWN.value) {

            // The step is cut so the top margin lands on 0 instead of passing it.
            if ((float) hostParams.topMargin + (float) speed > 0.0F) speed = -hostParams.topMargin;

            hostParams.topMargin += speed;
            contentParams.topMargin += speed;

            ((ViewGroup) owner.containerView).getChildAt(0).scrollBy(0, speed);
            owner.contentView.requestLayout();
            if (hostParams.topMargin >= owner.restMargin) {
                hostParams.topMargin = owner.restMargin;
                contentParams.topMargin = owner.restMargin + owner.contentView.getHeight();
            } else {
                Message downMsg = new Message();
                downMsg.what = Direction.DOWN.value;
                // Each follow-up carries a fresh timestamp, so the next step measures only the
                // time between handler runs.
                downMsg.obj = System.currentTimeMillis();
                owner.scrollHandler.sendMessage(downMsg);
            }


        } else if (msg.what == Direction.UP.value) {
            // Moving up, the step is cut when it would pass minus the content height plus
            // restMargin.
            if (hostParams.topMargin - speed < -owner.contentView.getHeight() + owner.restMargin) {
                speed = hostParams.topMargin + owner.contentView.getHeight();
            }

            hostParams.topMargin -= speed;
            contentParams.topMargin -= speed;
            ((ViewGroup) owner.containerView).getChildAt(0).scrollBy(0, -speed);
            owner.contentView.requestLayout();
            if (hostParams.topMargin <= -owner.contentView.getHeight() + owner.restMargin) {
                hostParams.topMargin = -owner.contentView.getHeight() + owner.restMargin;
                contentParams.topMargin = owner.restMargin;
            } else {
                Message upMsg = new Message();
                upMsg.what = Direction.UP.value;
                upMsg.obj = System.currentTimeMillis();
                owner.scrollHandler.sendMessage(upMsg);
            }


        }
    }

    final SlidingPanel owner;

}
