/*
 * Supplies SIM id key names and slot and index adjustments. getInstance picks a model-specific
 * subclass for two device models and this default class otherwise, then caches the choice. The
 * default returns fixed names and passes slot and index through unchanged.
 */
package unnamed;

public class SimIdHelper {

    private static SimIdHelper instance = null;

    /**
     * The choice is made once; later calls return the cached instance without checking the device
     * model again.
     */
    public static SimIdHelper getInstance() {
        if (instance != null) {
            return instance;
        } else {
            if (DeviceMatcher.isModel("GT-I9082")) {
                instance = new SimIdHelperGtI9082();
            } else if (DeviceMatcher.isModel("GT-B9062")) {
                instance = new SimIdHelperGtB9062();
            } else {
                instance = new SimIdHelper();
            }
            return instance;
        }
    }

    public String getSimIdKey() {
        return "sim_id";
    }

    public String getSimIdName() {
        return "sim_id";
    }

    public String getSimIdField() {
        return "simId";
    }

    public String getSimIdAlias() {
        return "simId";
    }

    public int adjustSimSlot(MessageType t, int simSlot) {
        return simSlot;
    }

    public int adjustSimIndex(MessageType t, int simIndex) {
        return simIndex;
    }
}
