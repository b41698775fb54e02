/*
 * Mirrors ControlCardSelectListener for the list choice. It checks the first option and unchecks
 * the second, saves the list-mode string through BrowserSettings, and logs an event. It then
 * copies the first option's tag into the preference summary and closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.R;

public final class ControlListSelectListener implements View.OnClickListener {

    final CheckedTextView firstOption;

    final CheckedTextView secondOption;

    final Context context;

    final ListPreference preference;

    final BaseDialog dialog;

    public ControlListSelectListener(CheckedTextView firstOption, CheckedTextView secondOption, Context context, ListPreference preference, BaseDialog dailog) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.context = context;
        this.preference = preference;
        this.dialog = dailog;
    }

    @Override
    public void onClick(View item) {
        // Checking the first option and clearing the second leaves exactly one marked, and the
        // first option stands for list mode.
        firstOption.setChecked(true);
        secondOption.setChecked(false);
        // Saves the same list-mode string that ExchangeModeConfirmListener applies, but through
        // BrowserSettings instead of AppGlobals.applyControlMode.
        BrowserSettings.getInstance().setControlMode(context.getResources().getString(R.string.ux_ua_control_list_single_select));
        UmengEventManager.getInstance().onEvent(context, "Tag_Set_Control_List");
        // The summary comes from the first option's tag, which must be non-null.
        preference.setSummary(firstOption.getTag().toString());
        // The dialog closes last, after the setting and the summary have both been written.
        dialog.dismiss();
    }
}
