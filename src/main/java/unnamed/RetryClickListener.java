/*
 * Negative button of the update prompt: unless the level is 1 it retries the open, then dismisses
 * the prompt. The retry skips the prompt at level 0 because the remote version was just stored,
 * and at level 2 because mRetried is now set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final NovelReaderHelper helper;
    final Context context;

    RetryClickListener(NovelReaderHelper owner, Context ctx) {
        helper = owner;
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (helper.mUpdateLevel != 1) {
            helper.openNovelReader(context, helper.mOpenType, helper.mSource, helper.mUrl);
        }
        Dialog dialog = (Dialog) dialogInterface;
        dialog.dismiss();
    }
}
