package unnamed;

/**
 * Whether the browser screen is visible, as the notifications see it (NotificationHelper.state).
 */
public enum VisibilityState {
    visible,
    invisible
}
