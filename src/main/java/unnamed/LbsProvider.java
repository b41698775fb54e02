package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.amap.api.location.AMapLocation;

/**
 * Network ("lbs") fixes for LocationTracker, run on its own thread: takes the platform's latest
 * network (else passive) fix and posts it to the tracker's listeners, then again every interval;
 * an interval of zero or less asks once.
 */
class LbsProvider implements Runnable {
    final Context context;
    final Handler handler;
    final LocationTracker tracker;
    private volatile long interval;

    LbsProvider(Context context, Handler handler, LocationTracker tracker) {
        this.context = context;
        this.handler = handler;
        this.tracker = tracker;
    }

    void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public void run() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            do {
                Location last = null;
                try {
                    last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (last == null) {
                        last = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider
                }
                if (last != null) {
                    final AMapLocation fix = new AMapLocation(last);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tracker.lastLocation = fix;
                            tracker.lastFixTime = System.currentTimeMillis();
                            LocationListenerHolder.deliver(tracker.listeners, fix);
                        }
                    });
                }
                if (interval > 0) {
                    Thread.sleep(interval);
                }
            } while (interval > 0 && !Thread.currentThread().isInterrupted());
        } catch (InterruptedException e) {
            // the tracker stopped
        }
    }
}
