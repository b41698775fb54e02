/*
 * Shows the activity's popup at the anchor view's position on screen, with the preview animation,
 * then makes it focusable and marks it as showing. Nothing happens if the anchor or the popup is
 * null. Any exception thrown while showing is swallowed, so popupShowing is set only when every
 * step succeeds.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.R;

public class PopupShowRunnable implements Runnable {
    final InfoFromPcActivity activity;
    final View anchorView;

    public PopupShowRunnable(InfoFromPcActivity ipa, View anchorView) {
        this.activity = ipa;
        this.anchorView = anchorView;
    }

    public void run() {
        try {
            int[] location = new int[2];
            if (this.anchorView != null && this.activity.popup != null) {
                this.anchorView.getLocationOnScreen(location);
                this.activity.popup.setAnimationStyle(R.style.AnimationPreview);
                this.activity.popup.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, location[0], location[1]);
                // Changing focusability after the popup is shown takes effect only through the
                // update call that follows.
                this.activity.popup.setFocusable(true);
                this.activity.popup.update();
                activity.popupShowing = Boolean.valueOf(true);
            }
        } catch (Exception e) {
        }
    }
}
