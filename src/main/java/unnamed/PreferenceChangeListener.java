package unnamed;

/**
 * A settings screen that follows its check-box preferences (CheckBoxChangeListener).
 */
public interface PreferenceChangeListener extends CheckBoxChangeListener {
}
