package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;

/** GPS fixes for LocationTracker, from the platform's GPS provider on the tracker's handler thread. */
class GpsProvider implements LocationListener {
    final Context context;
    final LocationManager locationManager;
    final Handler handler;
    final LocationTracker tracker;

    GpsProvider(Context context, LocationManager locationManager, Handler handler, LocationTracker tracker) {
        this.context = context;
        this.locationManager = locationManager;
        this.handler = handler;
        this.tracker = tracker;
    }

    void requestLocation(long interval, float minDistance) {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(interval, 0L),
                    minDistance, this, handler.getLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no GPS provider, or no permission: the network provider still answers
        }
    }

    void stopLocation() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        AMapLocation fix = new AMapLocation(location);
        tracker.lastLocation = fix;
        tracker.lastFixTime = System.currentTimeMillis();
        LocationListenerHolder.deliver(tracker.listeners, fix);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
