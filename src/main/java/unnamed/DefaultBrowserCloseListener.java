/*
 * Closes the default browser setting screen without saving anything.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.DefaultBrowserSettingActivity;

public class DefaultBrowserCloseListener implements View.OnClickListener {
    final DefaultBrowserSettingActivity activity;

    public DefaultBrowserCloseListener(DefaultBrowserSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
