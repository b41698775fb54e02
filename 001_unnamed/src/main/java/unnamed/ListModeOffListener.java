package unnamed;

import android.content.Context;
import android.view.View;

public final class ListModeOffListener implements View.OnClickListener {

    final Context context;

    final CustomDialog dialog;

    public ListModeOffListener(Context context, CustomDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Turns list mode off. The toast reuses the same string resource as FlashDisableListener.
        AppSettings.getInstance().setListModeEnabled(false);
        ToastManager.getInstance().showShort(context, R.string.close_flash_alert);
        dialog.dismiss();
    }
}
