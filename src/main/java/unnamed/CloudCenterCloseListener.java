/*
 * Hides the soft keyboard through the back button's window token, then finishes the
 * CloudCenterActivity.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.browser.activity.CloudCenterActivity;

public class CloudCenterCloseListener implements View.OnClickListener {
    final CloudCenterActivity activity;

    public CloudCenterCloseListener(CloudCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * The token comes from the back button rather than the clicked view, with flags 0, and finish
     * runs only after the hide call.
     */
    public void onClick(View view) {
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(CloudCenterActivity.getBackButton(this.activity).getWindowToken(), 0);
        this.activity.finish();
    }
}
