/*
 * Dialog button handler that opens FreeCenterActivity when FreeTrafficManager reports free traffic
 * as available, and otherwise shows a short toast; the dialog is dismissed in either case.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.R;

public final class FreeCenterOpenListener implements DialogInterface.OnClickListener {

    final Context context;

    public FreeCenterOpenListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (FreeTrafficManager.isFreeAvailable()) {
            Intent intent = new Intent(context, FreeCenterActivity.class);
            // No new-task flag is added to the intent, so the stored context should be an
            // Activity.
            context.startActivity(intent);
        } else {
            ToastManager.getInstance().showShort(context, R.string.home_toolbox_tip);
        }
        dialog.dismiss();
    }
}
