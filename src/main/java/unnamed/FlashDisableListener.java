/*
 * Click handler that turns Flash off through the shared manager, shows a short toast from a string
 * resource, and then closes the held dialog, in that order.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import com.qihoo.browser.R;

public final class FlashDisableListener implements View.OnClickListener {

    final Context context;

    final BaseDialog dialog;

    public FlashDisableListener(Context context, BaseDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppGlobals.getSharedManager().setFlashEnabled(false);
        ToastManager.getInstance().showShort(context, R.string.close_flash_alert);
        dialog.dismiss();
    }
}
