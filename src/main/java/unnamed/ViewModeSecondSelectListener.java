/*
 * Click handler for the second option of the view-mode dialog. It clears the first option and
 * checks the second, saves view mode 2, sets the summary from the second option's tag, dismisses,
 * and then asks SettingsRefresher to refresh. ViewModeFirstSelectListener is the mirror with mode
 * 1.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.settings.ListPreference;

public final class ViewModeSecondSelectListener implements View.OnClickListener {

    final CheckedTextView firstOption;

    final CheckedTextView secondOption;

    final ListPreference preference;

    final BaseDialog dialog;

    public ViewModeSecondSelectListener(CheckedTextView firstOption, CheckedTextView secondOption, ListPreference preference, BaseDialog dialog) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        firstOption.setChecked(false);
        secondOption.setChecked(true);
        BrowserSettings.getInstance().setViewMode(2);
        preference.setSummary(secondOption.getTag().toString());
        dialog.dismiss();
        // The refresh runs last, after the new mode has been saved and the dialog closed.
        SettingsRefresher.getInstance().refresh();
    }
}
