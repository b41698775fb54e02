/*
 * Stand-in for the 360 account SDK's RegisterDownSmsView (com.qihoo360.accounts.core.v), written from its
 * callers: registration by a code sent down by SMS, a form panel (see AccountFormView).
 */
package com.qihoo360.accounts.core.v;

import android.content.Context;
import android.util.AttributeSet;

public class RegisterDownSmsView extends AccountFormView {
    public RegisterDownSmsView(Context context) {
        super(context);
    }

    public RegisterDownSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
