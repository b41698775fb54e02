package unnamed;

import android.location.LocationListener;

import com.amap.api.location.AMapLocation;

/** Hears raw platform fixes (as a LocationListener) and the located AMapLocation. */
public interface LocationCallback extends LocationListener {
    void onLocation(AMapLocation location);
}
