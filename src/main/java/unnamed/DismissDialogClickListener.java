/*
 * Dialog button handler that dismisses the dialog held by its controller, not the DialogInterface
 * it is passed.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.dialog.dismiss();
    }

    final DownloadDialogController owner;

    DismissDialogClickListener(DownloadDialogController downloaddialogcontroller)
    {
        owner = downloaddialogcontroller;
    }
}
