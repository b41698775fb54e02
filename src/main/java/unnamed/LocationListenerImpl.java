package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;

/** The platform listener LocationHelper registers for other providers; it forwards to every request. */
class LocationListenerImpl implements LocationListener {
    final LocationHelper helper;

    LocationListenerImpl(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationListenerHolder.deliver(helper.requests, new AMapLocation(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        for (LocationListenerHolder holder : helper.requests) {
            holder.callback.onStatusChanged(provider, status, extras);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        for (LocationListenerHolder holder : helper.requests) {
            holder.callback.onProviderEnabled(provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        for (LocationListenerHolder holder : helper.requests) {
            holder.callback.onProviderDisabled(provider);
        }
    }
}
