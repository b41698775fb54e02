/*
 * Confirm button of the clear-history dialog: it runs the cleaner's clear, then
 * DialogUtil.onDialogFinished, then dismisses, so the finish hook fires only after clearing is
 * done.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

public final class HistoryClearConfirmListener implements DialogInterface.OnClickListener {

    final HistoryCleaner cleaner;

    final Context context;

    public HistoryClearConfirmListener(HistoryCleaner cleaner, Context context) {
        this.cleaner = cleaner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cleaner.clear();
        DialogUtil.onDialogFinished(context);
        dialog.dismiss();
    }
}
