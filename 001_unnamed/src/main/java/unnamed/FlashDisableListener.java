package unnamed;

import android.content.Context;
import android.view.View;

public final class FlashDisableListener implements View.OnClickListener {

    final Context context;

    final CustomDialog dialog;

    public FlashDisableListener(Context context, CustomDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Flash is turned off before the confirmation toast is shown. The dialog closes last.
        AppSettings.getInstance().setFlashEnabled(false);
        ToastManager.getInstance().showShort(context, R.string.close_flash_alert);
        dialog.dismiss();
    }
}
