package unnamed;

import android.view.View;

import com.qihoo.browser.activity.VcardScanResultActivity;

/**
 * Passes the result fixed at construction to the activity's addToContacts on each click.
 */
public class VcardDetailClickListener implements View.OnClickListener {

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
     * @param result   the result for contact add
     */
    public VcardDetailClickListener(VcardScanResultActivity activity, ScanResultInfo result) {
        this.activity = activity;
        this.result = result;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        activity.addToContacts(result);
    }

}
