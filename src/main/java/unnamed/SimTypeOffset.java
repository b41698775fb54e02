/*
 * Gives a SIM adapter that reads the alternative sub-id from "simtype" and shifts CALL slot
 * numbers by 3; other comm types pass the slot through unchanged.
 */
package unnamed;

class SimTypeOffset extends SimSubscriptionAdapter {

    @Override
    public String getSubIdAltKey() {
        return "simtype";
    }

    @Override
    public int getSimSlotId(CommType type, int simSlot) {
        // For CALL the slot is lowered by 3 here and raised by 3 in the alt method, so the two
        // undo each other: slot 4 maps to 1, and 1 maps back to 4.
        return type.equals(CommType.CALL) ? simSlot - 3 : simSlot;
    }

    @Override
    public int getSimSlotIdAlt(CommType type, int simSlot) {
        return type.equals(CommType.CALL) ? simSlot + 3 : simSlot;
    }
}
