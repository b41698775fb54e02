package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.browser.activity.PersonCenterActivity;

/**
 * Opens the user center, where the account and its sync are managed.
 */
public final class SyncSettingClickListener implements DialogInterface.OnClickListener {

    final Context context;

    public SyncSettingClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
