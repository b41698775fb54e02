/*
 * Positive button of the exit-while-downloading dialog: it proceeds to exit without stopping the
 * download service, passing the owner's context and check boxes, plus this dialog, to
 * DialogUtil.confirmExit.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

class ExitDownloadDialogListener implements DialogInterface.OnClickListener {

    final ExitDownloadConfirmListener owner;

    ExitDownloadDialogListener(ExitDownloadConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface d, int wh)
    {
        DialogUtil.confirmExit(owner.context, owner.flashCheckBox, owner.downloadCheckBox, d);
    }
}
