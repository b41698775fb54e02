/*
 * Click handler that turns list mode off through the shared manager, shows a short toast from a
 * string resource, and closes the held dialog, step for step like FlashDisableListener apart from
 * the setting it changes.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import com.qihoo.browser.R;

public final class ListModeOffListener implements View.OnClickListener {

    final Context context;

    final BaseDialog dialog;

    public ListModeOffListener(Context context, BaseDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppGlobals.getSharedManager().setListModeEnabled(false);
        ToastManager.getInstance().showShort(context, R.string.close_flash_alert);
        dialog.dismiss();
    }
}
