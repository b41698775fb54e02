/*
 * Handles a click on the card choice in a two-option control-mode dialog. It checks the second
 * option and unchecks the first, saves the card-mode string, logs an event, copies the second
 * option's tag into the preference summary, and closes the dialog. The constructor supplies all
 * five collaborators and holds them final.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.R;

public final class ControlCardSelectListener implements View.OnClickListener {

    final CheckedTextView firstOption;

    final CheckedTextView secondOption;

    final Context context;

    final ListPreference preference;

    final BaseDialog dialog;

    public ControlCardSelectListener(CheckedTextView firstOption, CheckedTextView secondOption, Context context, ListPreference preference, BaseDialog dailog) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.context = context;
        this.preference = preference;
        this.dialog = dailog;
    }

    @Override
    public void onClick(View item) {
        // Setting the two options as a pair leaves exactly one checked, and the second option
        // stands for card mode.
        firstOption.setChecked(false);
        secondOption.setChecked(true);
        // Saves the same card-mode string that ExchangeModeConfirmListener applies, but through
        // BrowserSettings instead of AppGlobals.
        BrowserSettings.getInstance().setControlMode(context.getResources().getString(R.string.ux_ua_control_card_mult_select));
        UmengEventManager.getInstance().onEvent(context, "Tag_Set_Control_Card");
        // The summary comes from the second option's tag, which must be non-null.
        preference.setSummary(secondOption.getTag().toString());
        dialog.dismiss();
    }
}
