package unnamed;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

/**
 * The city the phone is in, as far as the last location fix tells (AmapLocator): its area code,
 * which OnlineConfigManager sends with the operator. No fix, or no code in it, gives no city.
 */
public class CityInfoManager {
    private static CityInfoManager instance;

    public static synchronized CityInfoManager getInstance() {
        if (instance == null) {
            instance = new CityInfoManager();
        }
        return instance;
    }

    public City getCurrentCity() {
        AMapLocation location = AmapLocator.getInstance().getLastLocation();
        if (location == null || TextUtils.isEmpty(location.e()) || "0".equals(location.e())) {
            return null;
        }
        return new City(location.e());
    }

    public static class City {
        private final String areaCode;

        City(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaCode() {
            return areaCode;
        }
    }
}
