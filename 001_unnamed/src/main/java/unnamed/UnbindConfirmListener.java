package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;

/**
 * "Unbind" in the free center's unbind dialog: forgets the bound number, its keys and stored
 * traffic on this device and leaves the free center.
 */
public class UnbindConfirmListener implements DialogInterface.OnClickListener {
    final FreeCenterActivity activity;

    public UnbindConfirmListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        FreeTrafficManager.getInstance().clearFreeData();
        activity.finish();
    }
}
