package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

/**
 * Decides for a tab's page container whether it takes a touch away from its pages: it does so
 * while pages are being switched (the in-animation runs).
 */
class InterceptorListener implements View.OnTouchListener {
    final WebViewTab tab;

    InterceptorListener(WebViewTab tab) {
        this.tab = tab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Animation in = tab.pageContainer.getInAnimation();
        return in != null && in.hasStarted() && !in.hasEnded();
    }
}
