package unnamed;

/**
 * Marks the constructor of PushConnectTask meant for the push service (it carries nothing).
 */
public final class PushServiceAccessTag {
    private PushServiceAccessTag() {
    }
}
