package unnamed;

/** Defaults every page gets (all devices but the one family that setupPage leaves out). */
class SettingsCompat {
    static void applyDefaults(WebSettingsWrapper settings) {
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
    }
}
