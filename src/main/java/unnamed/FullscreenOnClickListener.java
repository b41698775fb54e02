package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Smart no-image option "on": keeps the mode on and active, and closes the dialog.
 */
public final class FullscreenOnClickListener implements View.OnClickListener {

    final Context context;
    final BaseDialog dialog;

    public FullscreenOnClickListener(Context context, BaseDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BrowserSettings settings = BrowserSettings.getInstance();
        settings.setSmartNoPicEnabled(true);
        settings.setSmartNoPicActive(true);
        dialog.dismiss();
    }
}
