/*
 * Saves an operator into the slot currently selected on the activity, but only when the SIM is
 * reported as not usable.
 */
package unnamed;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class SimOperatorSaveRunnable implements Runnable {
    final FreeBindPhoneActivity activity;
    final String operator;

    public SimOperatorSaveRunnable(FreeBindPhoneActivity activity, String operator) {
        this.activity = activity;
        this.operator = operator;
    }

    @Override
    public void run() {
        if (!SimCardInfo.getInstance().isSimUsable()) {
            // Index 0 writes SIM one and 1 writes SIM two; any other value saves nothing.
            if (FreeBindPhoneActivity.getOnRequestingUpdate(this.activity) == 0) {
                BrowserSettings.getInstance().saveSimOneOperator(this.operator);
            } else if (FreeBindPhoneActivity.getOnRequestingUpdate(this.activity) == 1) {
                BrowserSettings.getInstance().saveSimTwoOperator(this.operator);
            }
        }
    }
}
