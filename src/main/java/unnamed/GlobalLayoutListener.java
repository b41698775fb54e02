/*
 * One-shot layout callback: on the progress bar's first global layout it starts the free-traffic
 * request, then unregisters itself so later layouts don't send another request.
 */
package unnamed;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GetFreeTrafficDialog dialog;

    GlobalLayoutListener(GetFreeTrafficDialog dialog) {
        this.dialog = dialog;
    }

    public void onGlobalLayout() {
        dialog.requestFreeTraffic();
        dialog.mainLayout.progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
