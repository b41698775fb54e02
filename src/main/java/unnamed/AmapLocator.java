package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.amap.api.location.AMapLocation;

import java.util.HashSet;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AmapLocator implements LocationCallback {
    private static AmapLocator instance = null;
    private static AMapLocation lastLocation = null;
    private LocationHelper locationManager = null;

    private Handler handler = null;

    private boolean updating = false;
    boolean locationDone = false;
    final String tag = this.getClass().getSimpleName();

    HashSet<AmapLocationCallback> listeners = null;

    private AmapLocator() {
        try {
            locationManager = LocationHelper.getInstance(AppGlobals.appContext);
            handler = new Handler(Looper.getMainLooper());
            listeners = new HashSet<>();
        } catch (Exception e) {
        }
    }

    public static AmapLocator getInstance() {
        if (instance == null) {
            synchronized (AmapLocator.class) {
                if (instance == null) {
                    instance = new AmapLocator();
                }
            }
        }
        return instance;
    }


    public void addListener(AmapLocationCallback listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(AmapLocationCallback listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public void requestLocation() {
        if (updating) {
            CrashLogger.debug(tag, "updating, return");
            return;
        } else if (!hasLocationPermission()) {
            CrashLogger.debug(tag, "no location permission, return");
            return;
        } else if (locationManager == null) {
            CrashLogger.debug(tag, "LocationManager is null, return");
            return;
        } else {
            CrashLogger.debug(tag, "update location");
            updating = true;
            locationDone = false;
            // 主动请求获取基站定位
            locationManager.requestLocation("lbs", -1L, 10.f, this);

            // 启动定时器，如果超过12s没有完成请求，则停止
            handler.postDelayed(new LocateTimeoutTask(this), 3 * 4 * 1000);
        }
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            CrashLogger.debug(tag, "onLocationChanged_1 : null");
        } else {
            CrashLogger.debug(tag, "onLocationChanged_1 : "
                    + location.getLatitude() +
                    ", " + location.getLongitude());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        CrashLogger.debug(tag, "onStatusChanged : " +
                provider + ", " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        CrashLogger.debug(tag, "onProviderEnabled : " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        CrashLogger.debug(tag, "onProviderDisabled : " + provider);
    }

    @Override
    public void onLocation(AMapLocation location) {
        locationDone = true;

        if (location != null && location.a().a() == 0) {
            lastLocation = location;
            CrashLogger.debug(tag, "onLocationChanged_2 : "
                    + location.getLatitude() +
                    ", " + location.getLongitude()
                    + ", " + location.getAccuracy());
            for (AmapLocationCallback listener : listeners) {
                listener.onReceived(location);
            }
            stopUpdating();
        } else {
            for (AmapLocationCallback listener : listeners) {
                listener.onFailed();
            }
            stopUpdating();
            CrashLogger.debug(tag, "onLocationChanged_2 : " + (location == null ? "null" : location.a().a()));
        }
    }

    final void stopUpdating() {
        if (locationManager != null) {
            locationManager.removeListener(this);
        }
        updating = false;
        locationDone = true;
    }

    public String buildQuery(boolean format) {
        String neturl = String.format("n=%s", NetworkTypeUtils.getNetworkType());
        if (lastLocation != null) {
            neturl += String.format(Locale.US, "&x=%f&y=%f", lastLocation.getLongitude(),
                    lastLocation.getLatitude());
        }
        CrashLogger.debug("lbs", neturl);

        if (format) {
            requestLocation();
        }

        try {
            String AppKey = "YOUR_AES_KEY_16B"; //16 chars
            String Iv = "3dc84e75d3f795a6";//16 chars
            String PoiSource = neturl;

            byte[] KeyEncoded = AppKey.getBytes();
            SecretKeySpec Key = new SecretKeySpec(KeyEncoded, "AES");
            byte[] IvEncoded = Iv.getBytes();
            IvParameterSpec InputIv = new IvParameterSpec(IvEncoded);
            byte[] input = PoiSource.getBytes();

            //开始加密
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, Key, InputIv);
            byte[] encryptEd = cipher.doFinal(input, 0, input.length);
            String poi = Base64.encodeToString(encryptEd, Base64.URL_SAFE).trim();
            String host = "&user_id=" + SystemInfo.userId + "&poi_len=" + input.length + "&poi=" + poi;
            return host;
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.error(tag, e.getMessage());
        }

        return "";
    }

    private boolean hasLocationPermission() {
        try {
            if (AppGlobals.appContext != null
                    && AppGlobals.appContext.checkPermission(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.os.Process.myPid(),
                    android.os.Process.myUid())
                    == android.content.pm.PackageManager.PERMISSION_GRANTED
                    && AppGlobals.appContext.checkPermission(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.os.Process.myPid(),
                    android.os.Process.myUid())
                    == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
