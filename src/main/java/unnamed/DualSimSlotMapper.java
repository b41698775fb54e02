/*
 * Translates between slot numbers and subscription ids for CALL traffic, using per-model values
 * fixed once in the constructor. Every other CommType passes through unchanged.
 */
package unnamed;

class DualSimSlotMapper extends SubIdProvider {
    private int activeSlot;
    private int defaultSlot;

    public DualSimSlotMapper() {
        super();
        this.defaultSlot = 0;
        this.activeSlot = 1;
        if (DeviceModelChecker.isModel("HUAWEI Y210-2010")) {
            this.defaultSlot = 1;
            this.activeSlot = 4;
        } else if (DeviceModelChecker.isModel("HUAWEI Y210-0010")) {
            this.defaultSlot = 2;
            this.activeSlot = 4;
        }
    }

    @Override
    public String getSubIdAltKey() {
        return "subscription";
    }

    @Override
    public int mapSimSlot(CommType type, int alternate) {
        switch (type) {
            case CALL:
                // Only activeSlot maps to 1, and any other value maps to 0. So with the default
                // values, mapSimSlot(CALL, 1) is 1 and mapSimSlot(CALL, 4) is 0.
                return alternate == this.activeSlot ? 1 : 0;
            default:
                return alternate;
        }
    }

    @Override
    public int mapSimSlotAlt(CommType type, int subId) {
        switch (type) {
            case CALL:
                // Inverse of mapSimSlot for calls: id 1 gives activeSlot, and every other id gives
                // defaultSlot.
                return subId == 1 ? this.activeSlot : this.defaultSlot;
            default:
                return subId;
        }
    }
}
