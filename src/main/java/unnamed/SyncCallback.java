package unnamed;

/** Events of a bookmark sync; a listener overrides only the ones it reacts to. */
public interface SyncCallback {
    default void onSyncStarted() {}

    default void onSyncProgress(int progress) {}

    default void onSyncError(int errorCode) {}

    default void onSyncFinished() {}
}
