package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Looks at a page's touches before its web view does. It consumes the rest of a gesture that began
 * with several fingers while the page was frozen for a switch (the snapshot shows then, so the
 * touch would act on a page the user does not see); everything else goes to the web view.
 */
class TouchHelper {
    final BrowserWebView2 webView;
    private boolean swallowing;

    TouchHelper(Context context, BrowserWebView2 webView) {
        this.webView = webView;
    }

    boolean handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            swallowing = false;
        }
        if (event.getPointerCount() > 1 && webView.renderHelper.isFrozen()) {
            swallowing = true;
        }
        boolean consumed = swallowing;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swallowing = false;
        }
        return consumed;
    }

    void reset() {
        swallowing = false;
    }
}
