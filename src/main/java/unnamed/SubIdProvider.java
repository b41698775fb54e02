/*
 * On the first getInstance call, chooses a device-specific provider of subscription key names and
 * SIM slot mapping and caches it in a static field for later calls. The base class returns
 * "sub_id" or "Subscription" names and passes slots through unchanged. Models that none of the
 * listed strings match get this default.
 */
package unnamed;

public class SubIdProvider {
    private static SubIdProvider instance;

    public static SubIdProvider getInstance() {
        if (instance != null) {
            return instance;
        }
        // Checks run in order, so a model that matches several lists gets the first match.
        if (DeviceModelChecker.matches(new String[]{"HS-U8", "EPHONE W8"})) {
            instance = new HsU8SubIdProvider();
        } else if (DeviceModelChecker.matches(new String[]{"S8600"})) {
            instance = new S8600SubIdProvider();
        } else if (DeviceModelChecker.matches(new String[]{"HUAWEI Y210-0010", "HUAWEI Y210-2010"})) {
            instance = new DualSimSlotMapper();
        } else {
            instance = new SubIdProvider();
        }
        return instance;
    }

    SubIdProvider() {
    }

    public String getSubIdKey() {
        return "sub_id";
    }

    public String getSubIdAltKey() {
        return "sub_id";
    }

    public String getSubscriptionName() {
        return "Subscription";
    }

    public String getSubIdName() {
        return "sub_id";
    }

    public int mapSimSlot(CommType commType, int simSlot) {
        return simSlot;
    }

    public int mapSimSlotAlt(CommType commType, int simSlot) {
        return simSlot;
    }
}
