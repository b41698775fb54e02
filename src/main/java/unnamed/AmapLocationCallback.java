package unnamed;

import com.amap.api.location.AMapLocation;

public interface AmapLocationCallback {
    public void onReceived(AMapLocation location);
    public void onTimeout();
    public void onFailed();
}
