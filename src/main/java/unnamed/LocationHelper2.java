/*
 * Registers a listener for GPS location updates on a caller-supplied LocationManager and removes
 * it again. The listener is built with a reference back to this helper, and the GPS and fallback
 * handlers are kept here for it to reach. requestLocation should run before stopLocation so there
 * is a registration to remove.
 */
package unnamed;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationHelper2 {
    LocationResultHandler gpsListener;
    AmapLocator fallbackListener;
    private Context context;
    /**
     * 启用GPS定位应用程序地址信息
     */
    public LocationManager locationManager = null;

    LocationListener locationListener = new LocationUpdateListener(this);

    LocationHelper2(Context context, LocationManager locationManager, LocationResultHandler gpsListener, AmapLocator fallbackListener) {
        this.context = context;
        this.locationManager = locationManager;
        this.fallbackListener = fallbackListener;
        this.gpsListener = gpsListener;
    }

    void requestLocation(long minTime, float minDistance) {
        try{
        Looper looper = context.getMainLooper();
        // A thread without a looper is given one. Updates are still delivered on the main looper,
        // and any failure, such as a missing permission, is printed and swallowed.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, locationListener, looper);
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    void stopLocation() {
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
