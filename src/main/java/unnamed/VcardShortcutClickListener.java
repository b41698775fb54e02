/*
 * Opens the scanned card's note text as a web address through the browser's SHORTCUT intent
 * action, then closes the result screen with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.browser.activity.VcardScanResultActivity;

public class VcardShortcutClickListener implements View.OnClickListener {

    /**
     * The Activity.
     */
    final VcardScanResultActivity activity;

    /**
     * The Result.
     */
    final ScanResultInfo result;

    /**
     * Instantiates a new click listener.
     *
     * @param activity the vcard scan activity
     * @param result   the result for shortcut
     */
    public VcardShortcutClickListener(VcardScanResultActivity activity, ScanResultInfo result) {
        this.activity = activity;
        this.result = result;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        String url = result.getNote();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(url));
        // The extras are fixed: the frequent-sites update and new-tab flags are off, and link_from
        // carries the constant 9.
        intent.putExtra("is_update_frequent", false);
        intent.putExtra("link_from", 9);
        intent.putExtra("create_new_tab", false);
        activity.startActivity(intent);
        // The result is set before finish, so the caller receives RESULT_OK when this screen
        // closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
