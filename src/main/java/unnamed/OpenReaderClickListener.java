/*
 * Positive button of the update prompt: it reopens the loading dialog with the request saved on
 * the helper, then dismisses the prompt, which must be a Dialog for the cast to hold.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

class OpenReaderClickListener implements DialogInterface.OnClickListener {
    final NovelReaderHelper helper;
    final Context context;

    OpenReaderClickListener(NovelReaderHelper owner, Context ctx) {
        helper = owner;
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        helper.showDownloadDialog(context, helper.mOpenType, helper.mSource, helper.mUrl);
        Dialog dialog = (Dialog) dialogInterface;
        dialog.dismiss();
    }
}
