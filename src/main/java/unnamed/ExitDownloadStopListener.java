/*
 * Negative button of the exit-while-downloading dialog: it stops DownloadService through the
 * owner's context, then continues the same exit path as the positive button through
 * DialogUtil.confirmExit.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.download.DownloadService;

class ExitDownloadStopListener implements DialogInterface.OnClickListener {

    final ExitDownloadConfirmListener owner;

    ExitDownloadStopListener(ExitDownloadConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface d, int wh)
    {
        // The service is stopped before confirmExit runs, so downloads are ended before the exit
        // continues.
        owner.context.stopService(new Intent(owner.context, DownloadService.class));
        DialogUtil.confirmExit(owner.context, owner.flashCheckBox, owner.downloadCheckBox, d);
    }
}
