package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Network tip: without a connection, the confirm button opens the system's wireless settings.
 */
public final class NetworkConfirmClickListener implements DialogInterface.OnClickListener {

    final boolean connected;
    final Context context;

    public NetworkConfirmClickListener(boolean connected, Context context) {
        this.connected = connected;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!connected) {
            try {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
