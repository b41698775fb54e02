package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.SaveTrafficSettingActivity;
import com.qihoo.browser.settings.ListPreference;

public class SaveTrafficConfirmListener implements DialogInterface.OnClickListener {
    final SaveTrafficSettingActivity activity;
    final CustomDialog dialog;
    final ListPreference preference;

    public SaveTrafficConfirmListener(SaveTrafficSettingActivity activity, ListPreference preference, CustomDialog dialog) {
        this.activity = activity;
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        BrowserSettings.getInstance().setSaveTrafficMode(SaveTrafficSettingActivity.selectedMode);
        this.preference.setSelectItem(SaveTrafficSettingActivity.selectedMode);
        if (SaveTrafficSettingActivity.selectedMode == "low") {
            UmengEventManager.getInstance().onEvent(this.dialog.getContext(), "sljs_dc");
        } else {
            UmengEventManager.getInstance().onEvent(this.dialog.getContext(), "sljs_bz");
        }
        this.dialog.dismiss();
    }
}
