/*
 * Dialog button handler that adds the Yunpan shortcut through YunpanLauncher and then closes the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class OpenYunpanListener implements DialogInterface.OnClickListener {
    final Context context;

    OpenYunpanListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        YunpanLauncher.addShortcut(this.context);
        dialog.dismiss();
    }
}
