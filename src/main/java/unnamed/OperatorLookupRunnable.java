/*
 * Saves the given operator as the current one and applies the provider name derived from it to the
 * app state.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class OperatorLookupRunnable implements Runnable {
    final FreeBindPhoneActivity activity;
    final String operator;

    public OperatorLookupRunnable(FreeBindPhoneActivity activity, String operator) {
        this.activity = activity;
        this.operator = operator;
    }

    @Override
    public void run() {
        // The provider name is looked up first, but the raw operator value is what gets saved; the
        // looked-up name goes only to the app state.
        String operatorName = SimCardInfo.getInstance().getProviderFromImsi(this.operator);
        BrowserSettings.getInstance().saveCurrentOperator(this.operator);
        AppState.applyOperator(operatorName);
    }
}
