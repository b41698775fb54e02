/*
 * Dialog button handler that carries one file's name, path and URL. When clicked, it closes the
 * prompt dialog and then asks the owning DownloadDialogController to show its download dialog for
 * that file.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

class DownloadPromptClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String fileName;
    final String filePath;
    final String fileUrl;
    final DownloadDialogController owner;

    DownloadPromptClickListener(DownloadDialogController owner, Activity activity, String fileName, String filePath, String fileUrl) {
        this.owner = owner;
        this.activity = activity;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileUrl = fileUrl;

    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The prompt is dismissed first, so it is already closing when the download dialog is
        // opened.
        dialoginterface.dismiss();
        owner.showDownloadDialog(activity, fileName, filePath, fileUrl);
    }
}
