package unnamed;

/** Marks a settings screen that the reset-to-defaults row reports back to. */
public interface SettingsCallback {
}
