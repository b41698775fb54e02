/*
 * Dialog button handler that enables Flash. It sends a fixed command code with true to the current
 * activity when one exists, logs an analytics event, marks the preference as originally checked,
 * and dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.settings.CheckBoxPreference;

public final class FlashEnableListener implements DialogInterface.OnClickListener {

    final Context context;

    final CheckBoxPreference preference;

    public FlashEnableListener(Context context, CheckBoxPreference preference) {
        this.context = context;
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppGlobals.currentActivity != null) {
            // FlashDisableNoticeListener sends this same code with false, and
            // ReloadConfirmListener sends it with true.
            AppGlobals.currentActivity.invoke(66387972, new Object[]{ Boolean.valueOf(true) });
        }
        UmengEventManager.getInstance().onEvent(context, "Bottombar_bottom_menu_openflash");
        preference.setOriginalChecked(true);
        dialog.dismiss();
    }
}
