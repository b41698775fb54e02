/*
 * Mirrors a compound button's checked state onto a second check box, saves that state as the
 * remember-Flash-choice setting, and copies it into the tab's imagesEnabled field, which
 * FlashDisableNoticeListener reads later.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class FlashCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CheckBox checkBox;

    final WebViewTab flashSettings;

    public FlashCheckChangeListener(CheckBox checkBox, WebViewTab flashSettings) {
        this.checkBox = checkBox;
        this.flashSettings = flashSettings;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        checkBox.setChecked(checked);
        BrowserSettings.getInstance().setRememberFlashChoice(checked);
        flashSettings.imagesEnabled = checked;
    }
}
