package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.browser.activity.FreeBindPhoneActivity;

/**
 * "Bind again" in the SIM-changed dialog: closes it and opens the bind-phone screen.
 */
class RebindClickListener implements DialogInterface.OnClickListener {
    final FreeTrafficManager owner;
    final Context context;

    RebindClickListener(FreeTrafficManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        context.startActivity(new Intent(context, FreeBindPhoneActivity.class));
    }
}
