package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Tells that the password of a network was refused. */
class WrongPasswordDialog extends AlertDialog {
    private WrongPasswordDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }

    static WrongPasswordDialog create2(Context context) {
        return new WrongPasswordDialog(context);
    }

    void showFor(AccessPoint ap) {
        setTitle(AccessPoint.formatSsid(ap.getSsid()));
        setMessage("密码错误，请重新输入");
        show();
    }
}
