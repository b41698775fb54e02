/*
 * Dialog button handler that sends a fixed command code with false to the current activity, shows
 * a short toast only when the tab's imagesEnabled flag is set, and then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class FlashDisableNoticeListener implements DialogInterface.OnClickListener {

    final WebViewTab flashSettings;

    final Context context;

    public FlashDisableNoticeListener(WebViewTab flashSettings, Context context) {
        this.flashSettings = flashSettings;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppGlobals.currentActivity.invoke(66387972, new Object[]{ Boolean.valueOf(false) });
        // FlashCheckChangeListener sets imagesEnabled from the remember-choice box, so the toast
        // appears only when that box was checked.
        if (flashSettings.imagesEnabled) {
            ToastManager.getInstance().showShort(context, "可在设置页管理Flash播放");
        }
        dialog.dismiss();
    }
}
