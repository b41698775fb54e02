package unnamed;

import com.qihoo.browser.settings.CheckBoxPreference;

/**
 * Told when a settings check box is switched.
 */
public interface OnCheckChangeListener {
    void onCheckChanged(CheckBoxPreference preference, boolean isChecked);
}
