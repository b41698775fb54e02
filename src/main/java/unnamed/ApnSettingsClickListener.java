/*
 * Click handler for the free-center screen that opens the system APN settings screen, where the
 * user can change the mobile data access point.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.qihoo.browser.activity.FreeCenterActivity;

public class ApnSettingsClickListener implements View.OnClickListener {
    final FreeCenterActivity activity;

    public ApnSettingsClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
    }
}
