/*
 * Handles the cancel button of the list/card switch dialog by logging one of two analytics events,
 * chosen by the stored mode flag, and then dismissing the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class ExchangeModeCancelListener implements DialogInterface.OnClickListener {

    final boolean listMode;

    final Context context;

    public ExchangeModeCancelListener(boolean isList, Context context) {
        this.listMode = isList;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // True logs the to-list cancel event and false the to-card one; no setting changes on
        // either path.
        if (listMode) {
            UmengEventManager.getInstance().onEvent(context, "Tag_Exchange_To_List_Cancel");
        } else {
            UmengEventManager.getInstance().onEvent(context, "Tag_Exchange_To_Card_Cancel");
        }
        dialogInterface.dismiss();
    }
}
