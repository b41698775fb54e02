/*
 * Lazily created singleton that sends one user-config report. It collects the verify id, the city
 * code, the app version code and a fixed rule id as parameters, adds a header, and hands the
 * request to HttpRequestHelper2 with caching enabled. The city code comes from the locator's last
 * known location.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;

public class DotUserConfigManager {

    private static DotUserConfigManager instance = null;

    private String tag = "DotUserConfigManager";

    public static DotUserConfigManager getInstance() {
        if (instance == null) {
            synchronized (DotUserConfigManager.class) {
                if (instance == null) {
                    instance = new DotUserConfigManager();
                }
            }
        }
        return instance;
    }

    private DotUserConfigManager(){}

    /**
     * Falls back to "0" when no location is known yet, so the citycode parameter always has a
     * value.
     */
    private String getCityCode() {
        AMapLocation lastLocation = AmapLocator.getInstance().getLastLocation();
        return lastLocation != null ? lastLocation.e() : "0";
    }

    public void reportUserConfig(Context context) {
        String URL = "http://www.vendor.example";
        ArrayList<Pair> params = new ArrayList<Pair>();
        params.add(new Pair("wid", SystemInfo.verifyId));
        params.add(new Pair("citycode", getCityCode()));
        params.add(new Pair("versioncode", SystemInfo.versionCode + ""));
        params.add(new Pair("ruleid", "seid:1"));

        Logger.d("exts",SystemInfo.verifyId+"|"+getCityCode()+"|"+SystemInfo.versionCode);

        ArrayList<Pair> headers = new ArrayList<Pair>();
        if ("" != null) {
            headers.add(new Pair("gref", ""));
        }

        RequestOptions options = new RequestOptions();
        options.cacheEnabled = true;
        HttpRequestHelper2.send(context, URL, params, headers, null, options, null);
    }
}
