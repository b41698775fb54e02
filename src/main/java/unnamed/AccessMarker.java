package unnamed;

/**
 * Marks the constructors meant for one caller only (the free-traffic bind screen's countdown, the
 * Weibo screens' listeners and web clients, the PC-message load tasks); it carries nothing.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}
