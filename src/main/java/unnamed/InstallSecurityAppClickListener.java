/*
 * Dialog button that dismisses the dialog and starts downloading a fixed APK from a fixed address.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.download.ui.DownloadActivity;

public class InstallSecurityAppClickListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;

    public InstallSecurityAppClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The Wi-Fi-only setting is read at the moment of the tap, so a changed setting applies to
        // this download.
        DownloadActivity.startDownload(DownloadActivity.getContext(this.activity), "https://downloads.example/security/SecurityApp.apk", "SecurityApp.apk", null, null, 0, null, BrowserSettings.getInstance().isWifiOnlyDownload());
    }
}
