/*
 * Click handler for the mobile choice in the user-agent dialog. It clears the first option and
 * checks the second, stores the mobile UA resource string under browser_ua, shows the second
 * option's tag as the preference summary, and closes the dialog. UaDesktopSelectListener does the
 * mirror image, so the pair keeps exactly one option checked.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.R;

public final class UaMobileSelectListener implements View.OnClickListener {

    final CheckedTextView firstOption;

    final CheckedTextView secondOption;

    final Context context;

    final ListPreference preference;

    final BaseDialog dialog;

    public UaMobileSelectListener(CheckedTextView firstOption, CheckedTextView secondOption, Context context, ListPreference preference, BaseDialog dialog) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.context = context;
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        firstOption.setChecked(false);
        secondOption.setChecked(true);
        BrowserSettings.getInstance().putString("browser_ua", context.getString(R.string.ua_settings_mobile));
        // The second option must carry a tag, because toString is called on it.
        preference.setSummary(secondOption.getTag().toString());
        dialog.dismiss();
    }
}
