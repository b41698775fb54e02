/*
 * Drives the navigation view's scroll through two self-posted messages. Message -1001 carries a
 * mode in arg1 and a window y in arg2, starts the view's scroller and hands off to message -1002.
 * Message -1002 steps the scroller, scrolls the view and re-posts itself every mDelay ms until the
 * scroll ends, then notifies mCallback if one is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.navigation.NavigationPageView;

public class NavigationScrollHandler extends Handler {
    final NavigationPageView mView;
    private int mDelay = 50;
    private ScrollFinishListener mCallback;

    public NavigationScrollHandler(NavigationPageView view) {
        mView = view;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1001:
                int mode = msg.arg1;
                int y = msg.arg2;
                int[] location = new int[2];
                mView.getLocationInWindow(location);
                // The window coordinate becomes a distance from the view's top: y 600 with the
                // view at window y 200 gives a scroll of 400.
                y -= location[1];
                int scrollY = mView.getScrollY();
                // mode 为 1 时不向下滚动
                if (mode == 1 && y > 0) {
                    y = 0;
                }
                // Startscroll takes a distance, not an end point, so the scroll goes from the
                // current scrollY by y.
                NavigationPageView.accessScroller(mView).startScroll(0, scrollY, 0, y);
                sendEmptyMessage(-1002);
                break;
            case -1002:
                boolean more = NavigationPageView.accessScroller(mView).computeScrollOffset();
                int x = NavigationPageView.accessScroller(mView).getCurrX();
                y = NavigationPageView.accessScroller(mView).getCurrY();
                if (more) {
                    mView.scrollTo(x, y);
                    // The scroll runs at one step per 50 ms until computeScrollOffset reports it
                    // finished.
                    sendEmptyMessageDelayed(-1002, mDelay);
                } else if (mCallback != null) {
                    mCallback.onScrollFinished();
                }
                break;
        }
    }
}
