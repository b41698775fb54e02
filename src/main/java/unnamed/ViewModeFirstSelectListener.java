/*
 * Click handler for the first option of the view-mode dialog. It checks that option and clears the
 * second, saves view mode 1, sets the summary from the first option's tag, dismisses, and then
 * asks SettingsRefresher to refresh. ViewModeSecondSelectListener is the mirror with mode 2.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.settings.ListPreference;

public final class ViewModeFirstSelectListener implements View.OnClickListener {

    final CheckedTextView firstOption;

    final CheckedTextView secondOption;

    final ListPreference preference;

    final BaseDialog dialog;

    public ViewModeFirstSelectListener(CheckedTextView firstOption, CheckedTextView secondOption, ListPreference preference, BaseDialog dialog) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        firstOption.setChecked(true);
        secondOption.setChecked(false);
        BrowserSettings.getInstance().setViewMode(1);
        preference.setSummary(firstOption.getTag().toString());
        dialog.dismiss();
        // The refresh runs last, after the new mode has been saved and the dialog closed.
        SettingsRefresher.getInstance().refresh();
    }
}
