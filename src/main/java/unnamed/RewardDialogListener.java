/*
 * OK-button handler for the reward dialog: it closes the dialog and then runs the owning
 * RewardCallback's Runnable if one was given.
 */
package unnamed;

import android.content.DialogInterface;

class RewardDialogListener implements DialogInterface.OnClickListener {
    final RewardCallback owner;

    RewardDialogListener(RewardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.callback != null) {
            owner.callback.run();
        }
    }
}
