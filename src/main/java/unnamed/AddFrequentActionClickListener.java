/*
 * Handles the cancel and retry buttons of the add-frequent screen, where each action has two view
 * ids mapped to the same branch. Cancel goes back or exits. Retry checks connectivity, reloads the
 * page and hides the offline view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.activity.AddFrequentActivity;
import com.qihoo.browser.R;

public class AddFrequentActionClickListener implements View.OnClickListener{
    final AddFrequentActivity frequentActivity;

    public AddFrequentActionClickListener(AddFrequentActivity frequentActivity) {
        this.frequentActivity = frequentActivity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.action_cancel:
            case R.id.action_cancel1: {
                AddFrequentActivity.goBackOrExit(frequentActivity);
            }
            break;
            case R.id.action_retry:
            case R.id.action_retry1: {
                // With no network only a toast is shown, and the offline view stays up.
                if(!ApnUtils.isAnyNetworkConnected(frequentActivity)) {
                    ToastManager.getInstance().show(frequentActivity, R.string.network_current_state_not_work);
                }else {
                    if(AddFrequentActivity.getWebView(frequentActivity) != null) {
                        // A URL stored by the web client's onReceivedError is loaded once and then
                        // cleared. A later retry therefore falls back to reloading whatever page
                        // is current.
                        if(!TextUtils.isEmpty(AddFrequentActivity.getCurrentUrl(frequentActivity))) {
                            AddFrequentActivity.getWebView(frequentActivity).loadUrl(AddFrequentActivity.getCurrentUrl(frequentActivity));
                            AddFrequentActivity.setCurrentUrl(frequentActivity,null);
                        }else {
                            AddFrequentActivity.getWebView(frequentActivity).reload();
                        }
                    }
                    // The offline view is hidden even when the web view is null.
                    AddFrequentActivity.hideOfflineViewFor(frequentActivity);
                }
            }
            break;
        }
    }
}
