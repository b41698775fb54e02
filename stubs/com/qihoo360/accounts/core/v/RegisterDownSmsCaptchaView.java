/*
 * Stand-in for the 360 account SDK's RegisterDownSmsCaptchaView (com.qihoo360.accounts.core.v), written from its
 * callers: the SMS code entry of that registration, a form panel (see AccountFormView).
 */
package com.qihoo360.accounts.core.v;

import android.content.Context;
import android.util.AttributeSet;

public class RegisterDownSmsCaptchaView extends AccountFormView {
    public RegisterDownSmsCaptchaView(Context context) {
        super(context);
    }

    public RegisterDownSmsCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
