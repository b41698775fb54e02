/*
 * Content observer that has the browser activity refresh its navigation data on every observed
 * change, including changes this process makes itself; it registers with the lifecycle manager,
 * whose release call drops the activity reference.
 */
package unnamed;

import android.database.ContentObserver;

import com.qihoo.browser.BrowserActivity;

public class FrequentVisitObserver extends ContentObserver implements Releasable {

    private BrowserActivity activity;

    private final static String TAG = FrequentVisitObserver.class.getName();

    public FrequentVisitObserver(BrowserActivity activity) {
        // With a null handler, onChange runs on whichever thread delivers the notification.
        super(null);
        this.activity = activity;
        LifecycleManager.getInstance().register(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        CrashLogger.debug(TAG, "Frequent Visit data change observed");
        BrowserActivity current = this.activity;
        if (current != null) {
            current.refreshNavigationData();
        }
    }

    @Override
    public void release() {
        this.activity = null;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }
}
