/*
 * Supplies a sub-id key and a slot mapping in which call-type slots are shifted by one; every
 * other message type uses the parent's mapping.
 */
package unnamed;

class ModeIdNavigator extends SubIdProvider {

    ModeIdNavigator() {
    }

    @Override
    public String getSubIdKeyFallback() {
        return "mode_id";
    }

    @Override
    public int resolveSlotFallback(MessageType type, int slot) {
        switch (type) {
            case CALL:
                // Example: slot 0 becomes 1 here, and resolveSlot maps 1 back to 0.
                return slot + 1;
            default:
                return super.resolveSlot(type, slot);
        }
    }

    // Call slots are offset by one; other types use the parent mapping
    @Override
    public int resolveSlot(MessageType type, int slot) {
        switch (type) {
            case CALL:
                return slot - 1;
            default:
                return super.resolveSlot(type, slot);
        }
    }
}
