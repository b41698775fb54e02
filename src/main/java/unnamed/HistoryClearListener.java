/*
 * Dialog button that skips clearing: it only runs DialogUtil.onDialogFinished and dismisses, the
 * same finish path HistoryClearConfirmListener takes after its cleaner runs.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

public final class HistoryClearListener implements DialogInterface.OnClickListener {

    final Context context;

    public HistoryClearListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.onDialogFinished(context);
        dialog.dismiss();
    }
}
