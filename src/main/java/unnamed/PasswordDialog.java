package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.browser.R;

/**
 * Asks for the password of a locked network; on confirm the password is put on the network and the
 * confirm listener connects it. The check box asks to share the password once connected.
 */
class PasswordDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final EditText passwordEdit;
    private final CheckBox rememberCheckBox;
    private ScrollToTopListener confirmListener;
    private AccessPoint wifiItem;

    private PasswordDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) AppUtils.dipToPx(context, 16);
        root.setPadding(pad, pad, pad, 0);
        passwordEdit = new EditText(context);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setHint(R.string.wifi_password_hint);
        rememberCheckBox = new CheckBox(context);
        rememberCheckBox.setText(R.string.wifi_password_share);
        root.addView(passwordEdit);
        root.addView(rememberCheckBox);
        setView(root);
        setButton(BUTTON_POSITIVE, context.getString(R.string.wifi_connect), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    static PasswordDialog create(Context context) {
        return new PasswordDialog(context);
    }

    void setConfirmListener(ScrollToTopListener listener) {
        confirmListener = listener;
    }

    void showFor(AccessPoint ap) {
        wifiItem = ap;
        setTitle(AccessPoint.formatSsid(ap.getSsid()));
        passwordEdit.setText("");
        show();
    }

    CheckBox getRememberCheckBox() {
        return rememberCheckBox;
    }

    AccessPoint getWifiItem() {
        return wifiItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = passwordEdit.getText().toString();
        if (wifiItem != null && !TextUtils.isEmpty(password)) {
            wifiItem.setPassword(password);
            if (confirmListener != null) {
                confirmListener.onConfirm(wifiItem);
            }
        }
    }
}
