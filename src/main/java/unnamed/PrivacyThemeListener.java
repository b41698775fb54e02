package unnamed;

import android.widget.CheckBox;
import com.qihoo.browser.R;

/**
 * Keeps a two-checkbox dialog's boxes in the current theme when day/night mode changes while it
 * is open.
 */
public final class PrivacyThemeListener implements ThemeModeListener {

    final BaseDialog dialog;
    final CheckBox firstBox;
    final CheckBox secondBox;

    public PrivacyThemeListener(BaseDialog dialog, CheckBox firstBox, CheckBox secondBox) {
        this.dialog = dialog;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int mode, String skin) {
        firstBox.setButtonDrawable(nightMode ? R.drawable.dialog_util_light_button_night : R.drawable.dialog_util_light_button);
        secondBox.setButtonDrawable(nightMode ? R.drawable.dialog_util_light_button_night : R.drawable.dialog_util_light_button);
    }
}
