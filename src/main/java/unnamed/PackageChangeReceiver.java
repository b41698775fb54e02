/*
 * Receives package broadcasts for FreeTaskDownloadActivity, strips the "package:" prefix from the
 * intent's data string, and fetches the opened-task fragment cached for page 0 of the activity's
 * pager adapter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.activity.FreeTaskDownloadActivity;

public class PackageChangeReceiver extends BroadcastReceiver {

    final FreeTaskDownloadActivity activity;

    public PackageChangeReceiver(final FreeTaskDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String dataStr = intent.getDataString();
        // Data that is empty or lacks the prefix skips name extraction; for example, "package:a.b"
        // yields "a.b".
        if (!TextUtils.isEmpty(dataStr) && dataStr.startsWith("package:")) {
            String packageName = dataStr.substring("package:".length());
        }
        OpenedTaskFragment openedTaskFragment = (OpenedTaskFragment) FreeTaskDownloadActivity.getPagerAdapter(activity).getCachedFragment(0);

    }
}
