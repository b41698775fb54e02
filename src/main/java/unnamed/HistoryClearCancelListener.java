/*
 * When the clear-history dialog is cancelled, for example by the back key or an outside touch,
 * runs DialogUtil.onDialogFinished with the stored context and does nothing else.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

public final class HistoryClearCancelListener implements DialogInterface.OnCancelListener {

    final Context context;

    public HistoryClearCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogUtil.onDialogFinished(context);
    }
}
