/*
 * Applies the default browser choice for a clicked option, reading the choice from the clicked
 * view's tag.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.DefaultBrowserSettingActivity;

public class DefaultBrowserItemClickListener implements View.OnClickListener {
    final DefaultBrowserSettingActivity activity;

    public DefaultBrowserItemClickListener(DefaultBrowserSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The tag must be a String set on each option view; a non-String tag would fail the cast.
        BrowserDefaultManager.getInstance().setDefaultBrowser((String) view.getTag(), this.activity);
    }
}
