/*
 * Rebuilds the search engine preference's summary from the activity each time the dialog closes,
 * whether the user made a choice or cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.AdvancedSettingActivity;

public class AdvancedSettingDismissListener implements DialogInterface.OnDismissListener {
    final AdvancedSettingActivity advancedActivity;

    public AdvancedSettingDismissListener(AdvancedSettingActivity advancedSettingActivity) {
        this.advancedActivity = advancedSettingActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdvancedSettingActivity.getSearchEnginePreference(advancedActivity).setSummary(AdvancedSettingActivity.getSearchEngineSummary(advancedActivity));
    }
}
