/*
 * Dialog button handler for leaving the person center: the positive button finishes the activity
 * and logs out first when the login type is 1.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.PersonCenterActivity;

public class PersonCenterExitListener implements DialogInterface.OnClickListener {
    final PersonCenterActivity activity;

    public PersonCenterExitListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            // -1 is DialogInterface.BUTTON_POSITIVE. Any other button only dismisses the dialog.
            case -1:
                // Login types other than 0 and 1 leave the activity open.
                if (SyncConfig.getInstance().getLoginType() == 0) {
                    this.activity.finish();
                } else if (SyncConfig.getInstance().getLoginType() == 1) {
                    SyncConfig.getInstance().logout(this.activity);
                    this.activity.finish();
                }
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
