package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The request log is full: confirming empties it so recording can go on.
 */
public final class SpaceTipConfirmClickListener implements DialogInterface.OnClickListener {

    final Context context;

    public SpaceTipConfirmClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestCollector.getInstance().clearLogs();
        dialog.dismiss();
    }
}
