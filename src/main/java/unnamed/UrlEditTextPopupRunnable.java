/*
 * Shows the given field's popup anchored to the field's parent view. That parent is cast to View,
 * so the field must be attached when run() executes.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.view.UrlEditText;

/**
 * <code>UrlEditTextPopupRunnable</code>以地址栏的父视图显示弹出框.
 */
public class UrlEditTextPopupRunnable implements Runnable {
    final UrlEditText urlEditText;

    public UrlEditTextPopupRunnable(UrlEditText urlEditText2) {
        this.urlEditText = urlEditText2;
    }

    @Override
    public void run() {
        UrlEditText.getPopup(urlEditText).showAt((View) urlEditText.getParent());
    }


}
