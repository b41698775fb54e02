/*
 * Sends a click on the add-frequent screen's finish control to the activity's go-back-or-exit
 * step, the same step the cancel buttons use.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.AddFrequentActivity;

public class AddFrequentFinishListener implements View.OnClickListener{
    final AddFrequentActivity frequentActivity;

    public AddFrequentFinishListener(AddFrequentActivity frequentActivity) {
        this.frequentActivity = frequentActivity;
    }

    @Override
    public void onClick(View v) {
        AddFrequentActivity.goBackOrExit(frequentActivity);
    }
}
