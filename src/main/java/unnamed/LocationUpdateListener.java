/*
 * Receives platform location fixes and turns each one into the map library's location type,
 * converting coordinates when required. Each result goes to two places: a message with code 100
 * sent to gpsListener, and the callback holder's listener called directly. Every fix, including a
 * null one, marks the fallback listener as receiving and located and stamps its lastTime.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;

import com.amap.api.location.AMapLocation;

class LocationUpdateListener implements LocationListener {
    final LocationHelper2 owner;

    LocationUpdateListener(LocationHelper2 owner1) {
        owner = owner1;
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Set before any processing, so a later failure in this method still records that an
            // update arrived.
            owner.fallbackListener.setReceiving(true);
            owner.fallbackListener.lastTime = System.currentTimeMillis();

            if (location != null) {

                AMapLocation amaplocation = null;

                try {
                    
                    // needsConversion decides from latitude and longitude; when it returns false,
                    // the fix is wrapped unchanged.
                    if (!SdkInitializer.needsConversion(location.getLatitude(), location.getLongitude())) {
                        amaplocation = new AMapLocation(location);

                    } else {
                        // convert the coordinates before handing the location on
                        double[] coords = CoordinateTransform.convert(location.getLongitude(), location.getLatitude());
                        // convert takes longitude first and returns longitude at index 0 and
                        // latitude at index 1, which matches the setters below.
                        amaplocation = new AMapLocation(location);
                        amaplocation.setLatitude(coords[1]);
                        amaplocation.setLongitude(coords[0]);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block dispatches even when building the location threw. In that
                    // case amaplocation is still null, so both receivers get null.
                    Message message = new Message();
                    message.obj = amaplocation;
                    message.what = 100;
                    // gpsListener and the callback listener are both optional, and each is skipped
                    // when null.
                    if (owner.gpsListener != null) {
                        owner.gpsListener.sendMessage(message);
                    }

                    owner.fallbackListener.located = true;
                    owner.fallbackListener.lastTime = System.currentTimeMillis();

                    if (owner.fallbackListener.callbackHolder != null && owner.fallbackListener.callbackHolder.listener != null) {
                        owner.fallbackListener.callbackHolder.listener.onLocationUpdate(amaplocation);
                    }
                }

            } else {

                // A null fix is reported the same way as a failed conversion: a null object goes
                // to both receivers.
                Message message = new Message();
                message.obj = null;
                message.what = 100;
                if (owner.gpsListener != null) {
                    owner.gpsListener.sendMessage(message);
                }

                owner.fallbackListener.located = true;
                owner.fallbackListener.lastTime = System.currentTimeMillis();

                if (owner.fallbackListener.callbackHolder != null && owner.fallbackListener.callbackHolder.listener != null) {
                    owner.fallbackListener.callbackHolder.listener.onLocationUpdate((AMapLocation) null);
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable stops any error from propagating back into the platform's
            // location callback.
            throwable.printStackTrace();
        }
    }

    /**
     * Provider and status changes are ignored; only location fixes are handled.
     */
    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
}
