package unnamed;

/** Told, on the main thread, whether InstallManager installed an APK. */
public interface InstallResultListener {
    void onInstallResult(boolean success);
}
