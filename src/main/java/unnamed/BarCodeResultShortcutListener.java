/*
 * Opens the fixed about page through the shortcut action intent, with both flags sent as false,
 * and closes the scan result screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.browser.activity.BarCodeScanResultActivity;

public class BarCodeResultShortcutListener implements View.OnClickListener{
    final BarCodeScanResultActivity barCodeActivity;

    public BarCodeResultShortcutListener(BarCodeScanResultActivity barCodeScanResultActivity) {
        barCodeActivity = barCodeScanResultActivity;
    }

    @Override
    public void onClick(View v) {
        Intent save_shortcut = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse("http://q.scanner.example/about.html"));
        save_shortcut.putExtra("is_update_frequent", false);
        save_shortcut.putExtra("create_new_tab", false);
        barCodeActivity.startActivity(save_shortcut);
        // finish runs right after startActivity, so the result screen does not stay in the back
        // stack.
        barCodeActivity.finish();
    }
}
