package unnamed;

import android.view.View;

import com.qihoo.browser.activity.VcardScanResultActivity;

/**
 * Back button of the vCard scan result screen. It goes through onBackPressed so the activity's own
 * back handling applies.
 */
public class VcardScanBackClickListener implements View.OnClickListener {

    /**
     * The Activity.
     */
    final VcardScanResultActivity activity;

    /**
     * Instantiates a new backClick listener.
     *
     * @param activity the vcard scan activity
     */
    public VcardScanBackClickListener(VcardScanResultActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
