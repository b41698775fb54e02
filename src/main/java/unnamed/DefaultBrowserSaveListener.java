/*
 * Saves the chosen default browser and then closes the setting screen, so the saved choice is
 * final when the screen goes away.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.DefaultBrowserSettingActivity;

public class DefaultBrowserSaveListener implements View.OnClickListener {
    final DefaultBrowserSettingActivity activity;

    public DefaultBrowserSaveListener(DefaultBrowserSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        BrowserDefaultManager.getInstance().saveDefaultBrowser(this.activity);
        this.activity.finish();
    }
}
