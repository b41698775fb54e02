package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The request log is full: cancelling stops recording requests and keeps the log.
 */
public final class SpaceTipCancelClickListener implements DialogInterface.OnClickListener {

    final Context context;

    public SpaceTipCancelClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestCollector.enabled = false;
        dialog.dismiss();
    }
}
