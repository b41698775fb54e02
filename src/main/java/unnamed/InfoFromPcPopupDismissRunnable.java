package unnamed;

import com.qihoo.browser.activity.InfoFromPcActivity;

public class InfoFromPcPopupDismissRunnable implements Runnable {
    final InfoFromPcActivity activity;

    public InfoFromPcPopupDismissRunnable(InfoFromPcActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The flag is cleared on every run. Dismissal and the adapter refresh happen only while
        // the popup is showing.
        activity.popupShowing = false;
        if (this.activity.popup != null && this.activity.popup.isShowing()) {
            this.activity.popup.dismiss();
            this.activity.popup.setFocusable(false);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
