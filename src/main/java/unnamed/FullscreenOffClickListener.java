package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Smart no-image option "off": turns the mode off and closes the dialog.
 */
public final class FullscreenOffClickListener implements View.OnClickListener {

    final Context context;
    final BaseDialog dialog;

    public FullscreenOffClickListener(Context context, BaseDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BrowserSettings settings = BrowserSettings.getInstance();
        settings.setSmartNoPicEnabled(false);
        settings.setSmartNoPicActive(false);
        dialog.dismiss();
    }
}
