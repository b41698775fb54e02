/*
 * Saves the operator for each SIM slot on its own. A value that already contains "china" or
 * "provider" is stored as it is; any other value is converted by the IMSI lookup first. A null
 * value leaves that slot's saved operator unchanged.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class OperatorSaveRunnable implements Runnable {
    final FreeBindPhoneActivity activity;
    final String operatorOne;
    final String operatorTwo;

    public OperatorSaveRunnable(FreeBindPhoneActivity activity, String operatorOne, String operatorTwo) {
        this.activity = activity;
        this.operatorOne = operatorOne;
        this.operatorTwo = operatorTwo;
    }

    @Override
    public void run() {
        // Example: "china_mobile" contains "china" and is saved directly, while any other non-null
        // string is converted by getProviderFromImsi before saving.
        if (this.operatorOne != null && (this.operatorOne.contains("china") || this.operatorOne.contains("provider"))) {
            BrowserSettings.getInstance().saveSimOneOperator(this.operatorOne);
        } else if (this.operatorOne != null) {
            BrowserSettings.getInstance().saveSimOneOperator(SimCardInfo.getInstance().getProviderFromImsi(this.operatorOne));
        }
        if (this.operatorTwo != null && (this.operatorTwo.contains("china") || this.operatorTwo.contains("provider"))) {
            BrowserSettings.getInstance().saveSimTwoOperator(this.operatorTwo);
        } else if (this.operatorTwo != null) {
            BrowserSettings.getInstance().saveSimTwoOperator(SimCardInfo.getInstance().getProviderFromImsi(this.operatorTwo));
        }
    }
}
