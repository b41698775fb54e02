/*
 * Runnable that dismisses the dialog held by its owning update check task.
 */
package unnamed;

class DismissDialogTask implements Runnable {


    final UpdateCheckTask owner;

    DismissDialogTask(UpdateCheckTask owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
    }
}
