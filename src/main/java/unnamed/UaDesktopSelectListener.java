/*
 * Click handler for the desktop choice in the user-agent dialog. It checks the first option and
 * clears the second, stores the desktop UA resource string under browser_ua, shows the first
 * option's tag as the preference summary, and closes the dialog. UaMobileSelectListener does the
 * mirror image, so the pair keeps exactly one option checked.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.R;

public final class UaDesktopSelectListener implements View.OnClickListener {

    final CheckedTextView firstOption;

    final CheckedTextView secondOption;

    final Context context;

    final ListPreference preference;

    final BaseDialog dialog;

    public UaDesktopSelectListener(CheckedTextView firstOption, CheckedTextView secondOption, Context context, ListPreference preference, BaseDialog dialog) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.context = context;
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        firstOption.setChecked(true);
        secondOption.setChecked(false);
        BrowserSettings.getInstance().putString("browser_ua", context.getString(R.string.ua_settings_desktop));
        // The first option must carry a tag, because toString is called on it.
        preference.setSummary(firstOption.getTag().toString());
        dialog.dismiss();
    }
}
