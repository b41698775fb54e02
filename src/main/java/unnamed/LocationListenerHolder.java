package unnamed;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

/** One location request: its rate, its listener, its provider, and whether one fix ends it. */
class LocationListenerHolder {
    final long minTime;
    final float minDistance;
    final LocationCallback callback;
    final String provider;
    final boolean singleUpdate;

    LocationListenerHolder(long minTime, float minDistance, LocationCallback callback, String provider, boolean singleUpdate) {
        this.minTime = minTime;
        this.minDistance = minDistance;
        this.callback = callback;
        this.provider = provider;
        this.singleUpdate = singleUpdate;
    }

    /** Hands a fix to every request (a copy of the list, since listeners may remove themselves). */
    static void deliver(List<LocationListenerHolder> holders, AMapLocation fix) {
        for (LocationListenerHolder holder : new ArrayList<LocationListenerHolder>(holders)) {
            holder.callback.onLocationChanged(fix);
            holder.callback.onLocation(fix);
        }
    }
}
