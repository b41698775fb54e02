package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The mobile-safe service is too old: keeps the request code for when the service connects and
 * opens the market page to upgrade it; without a market the hint is shown.
 */
public final class ContinueVisitClickListener implements DialogInterface.OnClickListener {

    final int requestCode;
    final Context context;
    final String hint;

    public ContinueVisitClickListener(int requestCode, Context context, String hint) {
        this.requestCode = requestCode;
        this.context = context;
        this.hint = hint;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SafeServiceManager.getInstance().addPendingCode(requestCode);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.qihoo360.mobilesafe"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastManager.getInstance().showShort(context, hint);
        }
    }
}
