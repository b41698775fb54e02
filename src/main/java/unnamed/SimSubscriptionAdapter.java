/*
 * Picks a device-specific subclass once and caches it, based on model names matched by
 * DeviceMatcher and on the product brand property. The subclasses override key strings and slot
 * mapping. The base class is the fallback: it returns "sub_id" and "subscription" for both primary
 * and alternate keys and returns the given slot unchanged.
 */
package unnamed;

import android.os.SystemProperties;
import android.text.TextUtils;

public class SimSubscriptionAdapter {
    private static SimSubscriptionAdapter instance;

    public static SimSubscriptionAdapter getInstance() {
        // Checks run from top to bottom and the first match wins. A Lenovo S680 therefore gets its
        // own helper before the ZTE and Huawei brand checks are reached.
        if (instance == null) {
            if (DeviceMatcher.matches("Lenovo S680")) {
                instance = new LenovoS680SubIdHelper();
            } else if (isZte()) {
                instance = new ZteSubIdHelper();
            } else if (DeviceMatcher.matches("K-Touch W619", "K-Touch E619")) {
                instance = new KTouchW619SubIdHelper();
            } else if (DeviceMatcher.matches("K-Touch W806+")) {
                instance = new KTouchW806SubIdHelper();
            } else if (isHuawei()) {
                instance = new HuaweiSubIdHelper();
            } else if (DeviceMatcher.matches("GT-S7562", "GT-S7562i", "GT-I8262D", "GT-S7572")) {
                instance = new SimIdKeys();
            } else if (DeviceMatcher.matches("MOT-XT788")) {
                instance = new MotorolaXt788SubIdHelper();
            } else if (DeviceMatcher.matches("XT685")) {
                instance = new SimTypeOffset();
            } else if (DeviceMatcher.matches("ZTE V955")) {
                instance = new SimModeOffset();
            } else if (DeviceMatcher.matches("Lenovo A765e", "Lenovo A580", "Lenovo S850e", "Lenovo S686")) {
                instance = new LenovoA765SubIdHelper();
            } else {
                instance = new SimSubscriptionAdapter();
            }
        }

        return instance;
    }

    /**
     * Compares the brand after lower-casing and trimming, so " HUAWEI " matches while an empty or
     * null brand does not.
     */
    private static boolean isHuawei() {
        String brand = SystemProperties.get("ro.product.brand");
        return !TextUtils.isEmpty(brand) && "huawei".equals(brand.toLowerCase().trim());
    }

    private static boolean isZte() {
        String brand = SystemProperties.get("ro.product.brand");
        return !TextUtils.isEmpty(brand) && "zte".equals(brand.toLowerCase().trim());
    }

    /**
     * Package-private, so subclasses in this package can extend it while other callers go through
     * getInstance.
     */
    SimSubscriptionAdapter() {

    }

    public String getSubIdKey() {
        return "sub_id";
    }

    public String getSubIdAltKey() {
        return "sub_id";
    }

    public String getSubscriptionKey() {
        return "subscription";
    }

    public String getSubscriptionAltKey() {
        return "subscription";
    }

    /**
     * The base mapping ignores the first argument and returns dataSim, so 1 stays 1; subclasses
     * may remap it.
     */
    public int getSimSlotId(CommType mSlotIdSim1, int dataSim) {
        return dataSim;
    }

    public int getSimSlotIdAlt(CommType mSlotIdSim1, int dataSim) {
        return dataSim;
    }
}
