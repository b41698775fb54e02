/*
 * Dialog button handler that calls DialogUtil.confirm with the stored Context and then dismisses
 * the clicked dialog, whatever button index was pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final Context context;

    public ConfirmClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.confirm(context);
        dialog.dismiss();
    }
}
