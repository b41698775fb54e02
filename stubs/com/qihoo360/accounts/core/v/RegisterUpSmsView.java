/*
 * Stand-in for the 360 account SDK's RegisterUpSmsView (com.qihoo360.accounts.core.v), written from its
 * callers: registration by sending an SMS up, a form panel (see AccountFormView).
 */
package com.qihoo360.accounts.core.v;

import android.content.Context;
import android.util.AttributeSet;

public class RegisterUpSmsView extends AccountFormView {
    public RegisterUpSmsView(Context context) {
        super(context);
    }

    public RegisterUpSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
