package unnamed;

/** Marks a settings screen that shows the browser settings it changes. */
public interface SettingsChangeListener {
}
