/*
 * Stand-in for the 360 account SDK's form views (com.qihoo360.accounts.core.v), written from
 * their callers: a panel laid out from the app's own layout, tied to the login screen's page
 * container. There is no 360 sign-in service here: the registration forms register no one, and
 * the sign-in form (LoginView) signs in with the name typed into it.
 */
package com.qihoo360.accounts.core.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import unnamed.PageContainer;

public class AccountFormView extends LinearLayout {
    protected PageContainer container;
    protected boolean nightMode;

    public AccountFormView(Context context) {
        super(context);
    }

    public AccountFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainer(PageContainer container) {
        this.container = container;
    }

    public void setNightMode(boolean enabled) {
        nightMode = enabled;
    }

    /** Releases the form (the screen is going away). */
    public void a() {
        container = null;
    }

    /** Hides the soft keyboard shown for the form's fields. */
    public void b() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
