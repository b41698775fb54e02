/*
 * Dialog button handler that dismisses the clicked dialog first, then runs DialogUtil reset and
 * clearCache in that order with the stored Context.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

public final class ResetClickListener implements DialogInterface.OnClickListener {

    final Context context;

    public ResetClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DialogUtil.reset(context);
        DialogUtil.clearCache(context);
    }
}
