/*
 * Click listener for a guide bubble popup: it logs an analytics event and, if the popup is still
 * showing, dismisses it and opens a screen chosen by type.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeEventActivity;

/**
 * 首次登录引导的PopupWindow
 */ 
public class BubbleClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final PopupWindow popup;
    final int type;
    final String url;
    final String title;
    public BubbleClickListener(BrowserActivity activity, PopupWindow popup, int type, String url, String title) {
        this.activity = activity;
        this.popup = popup;
        this.type = type;
        this.url = url;
        this.title = title;
    }
    @Override
    public void onClick(View v) {
        UmengEventManager.getInstance().onEvent(activity, "mfms_first_bubble_onclick");
        // A click on a null or already dismissed popup only logs the event.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            // Type 0 opens the phone binding screen, or the free center when a phone is already
            // bound.
            if (type == 0) {
                Intent intent = new Intent(activity, FreeBindPhoneActivity.class);
                if (AppState.isPhoneBound()) {
                    intent = new Intent(activity, FreeCenterActivity.class);
                }
                activity.startActivity(intent);
            } else if (type == 1) {
                // Type 1 needs both url and title to be non-empty, or nothing opens; any other
                // type only dismisses the popup.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                    Intent intent = new Intent(activity, FreeEventActivity.class);
                    CrashLogger.debug("BrowserActivity", "bubble jump to url : " + url);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
