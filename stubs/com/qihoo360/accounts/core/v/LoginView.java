/*
 * Stand-in for the 360 account SDK's LoginView (com.qihoo360.accounts.core.v), written from its
 * callers: the sign-in form, a form panel (see AccountFormView) holding the layout's name field,
 * password field and sign-in button. There is no 360 sign-in service here, so the form checks no
 * password: a tap with a name hands the screen's account callback (the container's
 * getAccountCallback(), as the SDK's form does) an account made from that name (qid, Q and T
 * cookies derived from the name and password); an empty name reports onLoginFailed, marks the
 * field and stays.
 */
package com.qihoo360.accounts.core.v;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.AccountInfo;

public class LoginView extends AccountFormView {
    /** onLoginFailed's fromType for this form, and its error for a missing account name. */
    private static final int FROM_LOGIN = 1;
    private static final int ERR_EMPTY_ACCOUNT = 1;

    public LoginView(Context context) {
        super(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View submit = findViewById(R.id.login_submit);
        if (submit != null) {
            submit.setOnClickListener(v -> login());
        }
    }

    private void login() {
        if (container == null) {
            return;
        }
        TextView nameField = findViewById(R.id.login_account);
        String name = nameField.getText().toString().trim();
        String password = ((TextView) findViewById(R.id.login_password)).getText().toString();
        if (name.isEmpty()) {
            String message = getResources().getString(R.string.accounts_login_account_empty);
            nameField.setError(message);
            container.getAccountCallback().onLoginFailed(FROM_LOGIN, ERR_EMPTY_ACCOUNT, message);
            return;
        }
        b();
        AccountInfo info = new AccountInfo();
        info.account = name;
        info.qid = String.valueOf(name.hashCode() & 0x7fffffffL);
        info.q = "u=" + Uri.encode(name) + "&qid=" + info.qid;
        info.token = Integer.toHexString((name + '\n' + password).hashCode());
        container.getAccountCallback().onLoginSuccess(info);
    }
}
