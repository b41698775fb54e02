package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Codes: 0 snaps after an upward fling, 1 clears turning, 2 snaps after a downward fling, and 3
 * scrolls up while needScrollUp is set.
 */
class BounceScrollHandler extends Handler {
    final BounceScrollView scrollView;
    BounceScrollHandler(BounceScrollView view) {
        this.scrollView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int y = scrollView.getScrollY();
                if (!scrollView.isScrollable(y)) {
                    if (y > scrollView.midOffset && y <= scrollView.contentTop) {
                        int bouncePullOffset = scrollView.contentTop - y - UrlBarView.getUrlBarHeight() - scrollView.statusBarHeight + DisplayUtils.dpToPx(scrollView.getContext(), 5.0f);
                        // mid area, pull down
                        post(new HandlerScrollUpRunnable(this, bouncePullOffset));
                    } else if (y >= 0 && y <= scrollView.midOffset) {
                        // mid area, raise top, hide tail
                        post(new HandlerScrollDownRunnable(this, y));
                    }
                }
                break;
            case 1:
                scrollView.turning = false;
                break;
            case 2:
                // True when scrollY is not 0. Only then snap and clear atTop, which blocks further
                // bounces until the next DOWN.
                boolean atTop = scrollView.getScrollY()  != 0;
                if (atTop) {
                    scrollView.scheduleScrollBack();
                    scrollView.atTop = false;
                }
                scrollView.bounceStarted = false;
                break;
            case 3:
                // Unlike the other offsets, this one ignores statusBarHeight. For example 600 -
                // 200 - 100 + 10 = 310.
                int bottomOffset = scrollView.contentTop - scrollView.getScrollY() - UrlBarView.getUrlBarHeight() + DisplayUtils.dpToPx(scrollView.getContext(), 5.0f);
                post(new ScrollEndRunnable(this, bottomOffset));
                break;
        }
    }
}
