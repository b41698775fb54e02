/*
 * Supplies the key names and slot mapping for one subscription rule: "Subscription" is the main
 * key, with "sub_id" and "mode_id" as fallbacks.
 */
package unnamed;

class SubscriptionModeRule extends SubIdProvider {
    SubscriptionModeRule() {
    }

    @Override
    public String getSubIdKeyFallback() {
        return "mode_id";
    }

    @Override
    public String getSubscriptionKey() {
        return "Subscription";
    }

    @Override
    public String getSubscriptionKeyFallback() {
        return "sub_id";
    }

    @Override
    public int resolveSlot(MessageType type, int sub) {
        switch (type) {
            // For CALL the slot is sub minus one, e.g. sub 1 gives slot 0. Other types use the
            // parent's rule.
            case CALL:
                return sub - 1;
            default:
                return super.resolveSlot(type, sub);
        }
    }

    @Override
    public int resolveSlotFallback(MessageType type, int sub) {
        switch (type) {
            // The fallback shifts CALL the other way, so sub 1 gives 2. Other types use the
            // parent's primary resolveSlot, not its fallback.
            case CALL:
                return sub + 1;
            default:
                return super.resolveSlot(type, sub);
        }
    }
}
