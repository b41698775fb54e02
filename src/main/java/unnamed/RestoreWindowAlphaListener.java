/*
 * Popup dismiss listener for the binding screen that sets the activity window's alpha back to 1.0,
 * so the window is fully opaque again once the popup closes.
 */
package unnamed;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.qihoo.browser.activity.InfoFromPcBindingActivity;

public class RestoreWindowAlphaListener implements PopupWindow.OnDismissListener {
    final InfoFromPcBindingActivity activity;

    public RestoreWindowAlphaListener(InfoFromPcBindingActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.alpha = 1.0F;
        this.activity.getWindow().setAttributes(lp);
    }
}
