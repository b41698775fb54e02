/*
 * Runs the first of the page's pending tasks, then reposts itself 30 ms later while tasks remain,
 * so queued work runs one task per step instead of all at once.
 */
package unnamed;

import com.qihoo.browser.navigation.NavigationPageView;

public class NavigationDeferredTaskRunner implements Runnable {
    final NavigationPageView pageView;

    public NavigationDeferredTaskRunner(NavigationPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void run() {
        if (NavigationPageView.accessPendingTasks(pageView).size() > 0) {
            ((Runnable) NavigationPageView.accessPendingTasks(pageView).removeFirst()).run();
            if (NavigationPageView.accessPendingTasks(pageView).size() > 0) {
                pageView.postDelayed(this, 30);
            }
        }
    }
}
