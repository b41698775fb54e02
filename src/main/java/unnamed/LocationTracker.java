/*
 * Collects location callbacks and drives the GPS and LBS providers that feed them. requestLocation
 * records a holder for each receiver and starts the provider the request names. An LBS request
 * also starts GPS while gpsRequested is set, and it runs the LBS provider on one shared thread.
 * removeListener drops every holder for a receiver; once none remain, it stops GPS, clears the
 * started and active flags, and interrupts the LBS thread. GpsProvider and LbsProvider get this
 * tracker and the same handler, and LocationReporter gets this tracker.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.util.Vector;

/**
 * 管理定位请求的回调，并按请求的方式启动 GPS 或 LBS 定位。
 */
public class LocationTracker {
    private Thread lbsThread;
    Vector<LocationListenerHolder> listeners = null;
    private Handler handler = null;

    Vector<LocationListenerHolder> pendingListeners = new Vector<LocationListenerHolder>();
    GpsProvider gps = null;
    LbsProvider lbs = null;
    boolean started = false;
    boolean locationActive = true;
    boolean gpsRequested = true;
    Context context;

    /**
     * Defaults of 2000 ms and 10 m, overwritten by every requestLocation call.
     */
    private long minTime = 2 * 1000L;  // 缺省为 2 秒
    private float minDistance = 10.0F;

    AMapLocation lastLocation;
    long lastFixTime;
    AMapLocation cachedLocation;
    LocationReporter reporter;

    LocationTracker(Context context, LocationManager lm) {
        this.context = context;

        //初始化回调列表
        initListeners();

        // A thread without a Looper cannot back a plain Handler, so the main looper is used.
        // Otherwise callbacks post to the constructing thread's looper.
        if (Looper.myLooper() == null) {
            handler = new Handler(context.getMainLooper());
        } else {
            handler = new Handler();
        }

        gps = new GpsProvider(context, lm, handler, this);
        lbs = new LbsProvider(context, handler, this);

        setStarted(false);
        locationActive = true;
        gpsRequested = true;

        reporter = new LocationReporter(this, context);
    }

    private void initListeners() {
        listeners = new Vector<LocationListenerHolder>();
    }

    /**
     * The latest interval and distance are the ones passed to the providers. Provider strings
     * other than "gps" and "lbs" only record the holder, and a null receiver only starts the
     * providers.
     */
    void requestLocation(long interval, float minDistance, LocationCallback receiver, String provider,
                         boolean singleUpdate) {
        // 保存最小时间间隔和最小位移
        this.minTime = interval;
        this.minDistance = minDistance;

        if (receiver != null) {
            LocationListenerHolder holder = new LocationListenerHolder(interval, minDistance, receiver, provider, singleUpdate);
            listeners.add(holder);
        }

        // 接下来是请求真正的 GPS、LBS 定位

        if ("gps".equals(provider)) {
            gps.requestLocation(interval, minDistance);
        } else if ("lbs".equals(provider)) {
            if (gpsRequested) {
                gps.requestLocation(interval, minDistance);
            }
            lbs.setInterval(interval);
            setLocationActive(true);

            // Only one LBS thread runs; later lbs requests just update the interval on the
            // provider already running.
            if (lbsThread == null) {
                lbsThread = new Thread(lbs);
                lbsThread.start();
            }
        }
    }

    private void setLocationActive(boolean active) {
        locationActive = active;
    }

    /**
     * receiver must not be null. Removing shifts later holders left, so i and size step back to
     * recheck the same index. With [A, B, A] and receiver A, index 0 drops A, then B is kept and
     * the second A is dropped.
     */
    void removeListener(LocationCallback receiver) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            LocationListenerHolder holder = listeners.get(i);
            if (receiver.equals(holder.callback)) {
                listeners.remove(holder);
                i--;
                size--;
            }
        }
        // Clearing lbsThread lets the next lbs request start a new thread.
        if (gps != null && listeners.size() == 0) {
            gps.stopLocation();
            setStarted(false);
            setLocationActive(false);
            if (lbsThread != null) {
                lbsThread.interrupt();
                lbsThread = null;
            }
        }
    }

    void setStarted(boolean started) {
        this.started = started;
    }
}
