/*
 * Click listener on the first-login guide popup. Unless the click is rejected as rapid, it logs an
 * event, opens the phone binding screen (or the free center if a phone is already bound) and
 * dismisses the popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;

/**
 * 首次登录引导的PopupWindow
 */ 
public class FreeBindClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final PopupWindow popup;
    public FreeBindClickListener(BrowserActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        if (!BrowserUtil.getInstance().isRapidClick()) {
            UmengEventManager.getInstance().onEvent(activity, "mfms_first_login_onclick");
            Intent intent = new Intent(activity, FreeBindPhoneActivity.class);
            if (AppState.isPhoneBound()) {
                intent = new Intent(activity, FreeCenterActivity.class);
            }
            activity.startActivity(intent);
            // Dismisses only after starting the activity; popup must be non-null when a click
            // arrives.
            popup.dismiss();
        }
    }
}
