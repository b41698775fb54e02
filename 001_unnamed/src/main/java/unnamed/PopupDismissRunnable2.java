package unnamed;

import com.qihoo.browser.activity.InfoFromPcActivity;

public class PopupDismissRunnable2 implements Runnable {
    final InfoFromPcActivity activity;

    public PopupDismissRunnable2(InfoFromPcActivity ipa) {
        this.activity = ipa;
    }

    public void run() {
        // The flag is cleared on every run. Dismissal and the adapter refresh happen only while
        // the popup is showing.
        InfoFromPcActivity.setPopupShowing(activity, Boolean.valueOf(false));
        if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
            this.activity.popupWindow.setFocusable(false);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
