package unnamed;

import android.content.DialogInterface;
import android.widget.CheckedTextView;

import com.qihoo.browser.settings.ListPreference;

public final class UaSummaryDismissListener implements DialogInterface.OnDismissListener {

    final ListPreference preference;

    final CheckedTextView firstOption;

    final CheckedTextView secondOption;

    public UaSummaryDismissListener(ListPreference preference, CheckedTextView firstOption, CheckedTextView secondOption) {
        this.preference = preference;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    /**
     * Resyncs the summary with the checked option on every dismissal. Unless the first is checked,
     * the second option's tag is shown.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (firstOption.isChecked()) {
            preference.setSummary(firstOption.getTag().toString());
        } else {
            preference.setSummary(secondOption.getTag().toString());
        }
    }
}
