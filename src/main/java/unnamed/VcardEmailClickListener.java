/*
 * Opens a mail composer for a scanned contact card when its email entry is clicked. The click
 * builds a mailto URI from the stored result's getUrl value and sends it with ACTION_SENDTO. If no
 * installed app can handle it, a short mail-not-found toast is shown instead.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.VcardScanResultActivity;

public class VcardEmailClickListener implements View.OnClickListener {

    /**
     * The Activity.
     */
    final VcardScanResultActivity activity;

    /**
     * The Result.
     */
    final ScanResultInfo result;

    /**
     * Instantiates a new emailClick listener.
     *
     * @param activity the vcard scan activity
     * @param result   the scanned result
     */
    public VcardEmailClickListener(VcardScanResultActivity activity, ScanResultInfo result) {
        this.activity = activity;
        this.result = result;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        try {
            Uri uri = Uri.parse("mailto:" + result.getUrl());
            Intent email = new Intent(Intent.ACTION_SENDTO, uri);
            // NO_HISTORY keeps the mail app's activity off the back stack once the user leaves it.
            email.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(email);
        } catch (ActivityNotFoundException e) {
            // startActivity throws this when no app handles the mailto intent; the error is
            // printed and the user gets a toast instead of a crash.
            e.printStackTrace();
            ToastManager.getInstance().showShort(activity.getApplicationContext(), activity.getString(R.string.mail_not_found));
        }
    }

}
