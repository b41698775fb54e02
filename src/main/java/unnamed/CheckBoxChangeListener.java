/*
 * Listener told the new checked state of a CheckBoxPreference.
 */
package unnamed;

import com.qihoo.browser.settings.CheckBoxPreference;

public interface CheckBoxChangeListener extends OnCheckChangeListener {
    public void onCheckChanged(CheckBoxPreference preference, boolean newValue);
}
