package unnamed;

import android.view.View;

import com.qihoo.browser.activity.TextScanResultActivity;

/**
 * Back button of the text scan result screen. It goes through onBackPressed so the activity's own
 * back handling applies.
 */
public class TextScanBackClickListener implements View.OnClickListener {

    /**
     * The Activity.
     */
    final TextScanResultActivity activity;

    /**
     * Instantiates a new backClick listener.
     *
     * @param activity the text scan activity
     */
    public TextScanBackClickListener(TextScanResultActivity activity) {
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
