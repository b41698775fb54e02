package unnamed;

import com.qihoo.browser.settings.CheckBoxPreference;

public interface CheckBoxChangeListener {
    public void onCheckChanged(CheckBoxPreference preference, boolean newValue);
}
