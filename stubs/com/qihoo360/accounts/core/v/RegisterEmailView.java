/*
 * Stand-in for the 360 account SDK's RegisterEmailView (com.qihoo360.accounts.core.v), written from its
 * callers: registration by e-mail, a form panel (see AccountFormView).
 */
package com.qihoo360.accounts.core.v;

import android.content.Context;
import android.util.AttributeSet;

public class RegisterEmailView extends AccountFormView {
    public RegisterEmailView(Context context) {
        super(context);
    }

    public RegisterEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
