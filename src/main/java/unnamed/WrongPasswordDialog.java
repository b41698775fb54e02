package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.R;

/** Tells that the password of a network was refused. */
class WrongPasswordDialog extends AlertDialog {
    private WrongPasswordDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (DialogInterface.OnClickListener) null);
    }

    static WrongPasswordDialog create(Context context) {
        return new WrongPasswordDialog(context);
    }

    void showFor(AccessPoint ap) {
        setTitle(AccessPoint.formatSsid(ap.getSsid()));
        setMessage(getContext().getString(R.string.wifi_password_wrong));
        show();
    }
}
