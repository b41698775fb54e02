/*
 * Confirms an exit request. It closes the first dialog and records the don't-remind choice. It
 * then shows a second dialog when downloads are active, or goes straight to DialogUtil.confirmExit
 * otherwise. The second dialog's two buttons are ExitDownloadDialogListener and
 * ExitDownloadStopListener, which read this object's context and check boxes, so those fields must
 * stay package-visible.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.R;

public final class ExitDownloadConfirmListener implements DialogInterface.OnClickListener {

    final BaseDialog dialog;

    final CheckBox flashCheckBox;

    final Context context;

    final CheckBox downloadCheckBox;

    public ExitDownloadConfirmListener(BaseDialog dialog, CheckBox flashCheckBox, Context context, CheckBox downloadCheckBox) {
        this.dialog = dialog;
        this.flashCheckBox = flashCheckBox;
        this.context = context;
        this.downloadCheckBox = downloadCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The held BaseDialog is closed first; the interface passed in is only forwarded to
        // confirmExit on the no-download path.
        dialog.dismiss();
        // A checked box turns off the exit prompt.
        if (flashCheckBox.isChecked()) {
            BrowserSettings.getInstance().setExitNoRemind(true);
        }

        // Downloads still running: ask whether to keep them going before exiting
        if (DownloadEngine.hasActiveDownloads(context)) {
            // Both buttons end in the same confirmExit call; only the stop button stops the
            // download service first.
            BaseDialog exitDialog = new BaseDialog(context);
            exitDialog.setTitle(R.string.exit);
            exitDialog.setMessageRes(R.string.download_exit_confirm_tip);
            exitDialog.setPositiveButton(R.string.exit_and_downloading, new ExitDownloadDialogListener(ExitDownloadConfirmListener.this));
            exitDialog.setNegativeButton(R.string.exit_and_stop, new ExitDownloadStopListener(ExitDownloadConfirmListener.this));
            exitDialog.showWithTag("exit_downloading");
        } else {
            DialogUtil.confirmExit(context, flashCheckBox, downloadCheckBox, dialogInterface);
        }
    }
}
