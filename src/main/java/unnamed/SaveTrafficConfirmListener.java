/*
 * Confirm handler for the quality dialog. It saves SaveTrafficSettingActivity.selectedQuality to
 * BrowserSettings, shows it on the list preference, logs an analytics event and dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.SaveTrafficSettingActivity;
import com.qihoo.browser.settings.ListPreference;

public class SaveTrafficConfirmListener implements DialogInterface.OnClickListener {
    final SaveTrafficSettingActivity activity;
    final BaseDialog dialog;
    final ListPreference preference;

    public SaveTrafficConfirmListener(SaveTrafficSettingActivity activity, ListPreference preference, BaseDialog dialog) {
        this.activity = activity;
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        BrowserSettings.getInstance().setSaveTrafficMode(SaveTrafficSettingActivity.selectedQuality);
        this.preference.setSelectItem(SaveTrafficSettingActivity.selectedQuality);
        // Only "low" logs sljs_dc. Every other value, including null, logs sljs_bz.
        if ("low".equals(SaveTrafficSettingActivity.selectedQuality)) {
            UmengEventManager.getInstance().onEvent(this.dialog.getContext(), "sljs_dc");
        } else {
            UmengEventManager.getInstance().onEvent(this.dialog.getContext(), "sljs_bz");
        }
        this.dialog.dismiss();
    }
}
