/*
 * Adjusts SIM slot lookup for CALL traffic. getSimSlotId maps sub to sub - 1 and getSimSlotIdAlt
 * maps it to sub + 1, while every other type falls back to the superclass getSimSlotId.
 */
package unnamed;

class SimModeOffset extends SimSubscriptionAdapter {
    @Override
    public String getSubIdAltKey() {
        return "mode_id";
    }

    @Override
    public int getSimSlotId(CommType type, int sub) {
        int slot;
        switch (type) {
            case CALL:
                // For example, sub 1 gives slot 0 here, while getSimSlotIdAlt gives 2 for the same
                // value.
                slot = sub - 1;
                break;
            default:
                slot = super.getSimSlotId(type, sub);
                break;
        }
        return slot;
    }

    @Override
    public int getSimSlotIdAlt(CommType type, int sub) {
        int slot;
        switch (type) {
            case CALL:
                slot = sub + 1;
                break;
            default:
                slot = super.getSimSlotId(type, sub);
                break;
        }
        return slot;
    }
}
