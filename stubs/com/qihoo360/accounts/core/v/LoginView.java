/*
 * Stand-in for the 360 account SDK's LoginView (com.qihoo360.accounts.core.v), written from its
 * callers: the sign-in form, a form panel (see AccountFormView).
 */
package com.qihoo360.accounts.core.v;

import android.content.Context;
import android.util.AttributeSet;

public class LoginView extends AccountFormView {
    public LoginView(Context context) {
        super(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
