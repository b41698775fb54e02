package unnamed;

import android.content.DialogInterface;

import com.qihoo.volley.net.NetClient;

/**
 * When the share waiting dialog goes away (answer shown or user left), the share requests still
 * running are dropped.
 */
class LoadingDialogDismissListener implements DialogInterface.OnDismissListener {
    final FreeTrafficManager owner;

    LoadingDialogDismissListener(FreeTrafficManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        NetClient.getInstance().cancelRequest("FreeGetShareUrl");
        NetClient.getInstance().cancelRequest("FreeGetShareUrlDegrade");
    }
}
