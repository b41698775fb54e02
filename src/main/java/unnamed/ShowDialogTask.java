/*
 * Runnable that holds the arguments for one prompt and, when run, passes them unchanged to the
 * owning update check task's showPrompt, so the call can be queued and run later.
 */
package unnamed;

import android.app.Activity;

class ShowDialogTask implements Runnable {

    final UpdateCheckTask owner;
    final boolean showProgressBar;
    final int iconId;
    final int msgId;
    final Activity activity;
    final UpdateInfo result;

    ShowDialogTask(UpdateCheckTask owner,boolean showProgressBar , int iconId, int msgId, Activity activity, UpdateInfo result){
        this.owner = owner;
        this.showProgressBar = showProgressBar;
        this.iconId = iconId;
        this.msgId = msgId;
        this.activity = activity;
        this.result = result;
    }
    @Override
    public void run() {
        owner.showPrompt(showProgressBar, iconId, msgId, activity, result);
    }
}
