package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Slides the url bar up (ScrollDirection.UP) or back down (ScrollDirection.DOWN) when the page is
 * scrolled.
 */
class HeaderHandler extends Handler {
    final ExpandableView owner;

    HeaderHandler(ExpandableView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ScrollDirection.UP.ordinal()) {
            owner.slideHeaderUp();
        } else if (msg.what == ScrollDirection.DOWN.ordinal() && !owner.isUrlBarVisible()) {
            owner.slideHeaderDown();
        }
    }
}
