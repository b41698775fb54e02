/*
 * Launches a fixed app package when it is installed, and otherwise shows the activity's redownload
 * dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.download.ui.DownloadActivity;

public class OpenSecurityAppClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    public OpenSecurityAppClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(PackageUtils.isPackageInstalled(this.activity, "com.qihoo360.mobilesafe")) {
            Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage("com.qihoo360.mobilesafe");
            // If the package is installed but has no launch intent, the tap has no effect and the
            // dialog is not shown.
            if(launchIntent != null) {
                this.activity.startActivity(launchIntent);
            }

            return;
        }

        DownloadActivity.showRedownloadDialog(this.activity);
    }
}
