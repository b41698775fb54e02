/*
 * Turns location results from the AMap location service into messages for the city chooser's
 * location handler. All three callbacks post what 0; success uses arg1 0 with the AMapLocation in
 * obj, while failure and error both use arg1 1 and no object.
 */
package unnamed;

import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.qihoo.browser.activity.CityChooseActivity;

public class LocationCallback2 implements LocationListener {
    final CityChooseActivity activity;

    public LocationCallback2(CityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationUpdated(AMapLocation location) {
        // Posting rather than updating views directly lets LocationHandler2 do the UI work on its
        // own thread.
        Message msg = CityChooseActivity.getLocationHandler(this.activity).obtainMessage(0, 0, 0, location);
        CityChooseActivity.getLocationHandler(this.activity).sendMessage(msg);
    }

    @Override
    public void onLocationFailed() {
        // Failure and error are reported the same way, so the handler cannot tell them apart.
        Message msg = CityChooseActivity.getLocationHandler(this.activity).obtainMessage(0, 1, 1);
        CityChooseActivity.getLocationHandler(this.activity).sendMessage(msg);
    }

    @Override
    public void onLocationError() {
        Message msg = CityChooseActivity.getLocationHandler(this.activity).obtainMessage(0, 1, 1);
        CityChooseActivity.getLocationHandler(this.activity).sendMessage(msg);
    }
}
