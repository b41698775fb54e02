/*
 * Dialog button handler that runs DialogUtil.confirm, sets the static DebugReporter.agreed flag
 * and dismisses the clicked dialog; ConfirmClickListener does the same without the flag.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

public final class AgreeClickListener implements DialogInterface.OnClickListener {

    final Context context;

    public AgreeClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.confirm(context);
        DebugReporter.agreed = true;
        dialog.dismiss();
    }
}
