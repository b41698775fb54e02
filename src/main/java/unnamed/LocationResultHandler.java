/*
 * Delivers location results to the requests registered on the owning AmapLocator. For a message
 * whose what is 100, it stores the location as lastLocation, and also as lastValidLocation when
 * its f() string is non-empty. It then notifies each qualifying request's listener, unregisters
 * one-shot requests and reports the location. Other messages are ignored, and any throwable is
 * swallowed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;

class LocationResultHandler extends Handler {
    final AmapLocator owner;

    public LocationResultHandler(AmapLocator locationManager2, Looper looper) {
        super(looper);
        this.owner = locationManager2;
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    /**
     * Binds to the calling thread's looper, as the no-argument Handler constructor does.
     */
    public LocationResultHandler(AmapLocator locationManager2) {
        this.owner = locationManager2;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            if (message != null && message.what == 100 && this.owner.requests != null) {
                try {
                    this.owner.lastLocation = (AMapLocation) message.obj;
                    if (!(this.owner.lastLocation == null || this.owner.lastLocation.f() == null || this.owner.lastLocation.f().length() <= 0)) {
                        this.owner.lastValidLocation = this.owner.lastLocation;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One-shot requests are only collected during this loop and unregistered after it,
                // so nothing is removed from requests while the list is being iterated.
                for (CacheKey cacheKey : this.owner.requests) {
                    if (cacheKey.listener != null) {
                        AMapLocation location = (AMapLocation) message.obj;
                        // Example: a request with alwaysNotify false is told only when a().a() is
                        // 0. One with alwaysNotify true and interval -1 is always told, once, and
                        // is then unregistered.
                        if (cacheKey.alwaysNotify || location.a().a() == 0) {
                            cacheKey.listener.onLocationChanged(location);
                            if (cacheKey.alwaysNotify && cacheKey.interval == -1 && this.owner.finishedRequests != null) {
                                this.owner.finishedRequests.add(cacheKey);
                            }
                        }
                    }
                }
                if (this.owner.finishedRequests != null && this.owner.finishedRequests.size() > 0) {
                    for (int i = 0; i < this.owner.finishedRequests.size(); i++) {
                        this.owner.removeUpdates(((CacheKey) this.owner.finishedRequests.get(i)).listener);
                    }
                    this.owner.finishedRequests.clear();
                }
                if (this.owner.lastLocation != null) {
                    LocationReporter2.report(this.owner.context, this.owner.lastLocation);
                }
            }
        } catch (Throwable th) {
        }
    }
}
