/*
 * When the two-option dialog closes, copies the tag text of whichever option is checked into the
 * preference summary.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckedTextView;

import com.qihoo.browser.settings.ListPreference;

public final class SummaryDismissListener implements DialogInterface.OnDismissListener {

    final ListPreference preference;

    final CheckedTextView firstOption;

    final CheckedTextView secondOption;

    public SummaryDismissListener(ListPreference preference, CheckedTextView firstOption, CheckedTextView secondOption) {
        this.preference = preference;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Only the first option is tested: if it is unchecked, the second option's tag is used
        // even when neither option is checked. Both tags must therefore be set, or toString on a
        // null tag throws.
        if (firstOption.isChecked()) {
            preference.setSummary(firstOption.getTag().toString());
        } else {
            preference.setSummary(secondOption.getTag().toString());
        }
    }
}
