package unnamed;

import android.os.Handler;
import android.os.Message;

class SnapScrollHandler extends Handler {
    final static int END_SCROLL = 1;
    final private SnapScrollView scrollView;

    SnapScrollHandler(SnapScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case END_SCROLL:
                int currentX = this.scrollView.getScrollX();

                // Acts only if scrollX has not moved since the check was queued, i.e. the fling
                // has settled.
                if (currentX == this.scrollView.lastScrollX) {
                    // Integer division picks the page at or left of the scroll, e.g. 1700 / 886 =
                    // 1. The listener fires only if that index is in range.
                    this.scrollView.currentIndex = this.scrollView.getScrollX() / (this.scrollView.childWidth + this.scrollView.defaultMargin);
                    if (this.scrollView.snapToViewListener != null
                            && this.scrollView.currentIndex < this.scrollView.getChildCount()
                            && this.scrollView.currentIndex >= 0) {
                        this.scrollView.snapToViewListener.onSnapToView(this.scrollView.getChildAt(this.scrollView.currentIndex),
                                this.scrollView.currentIndex);
                    }

                }
                break;

        }

    }
}
