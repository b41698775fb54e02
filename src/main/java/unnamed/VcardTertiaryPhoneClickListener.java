package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.browser.activity.VcardScanResultActivity;

/**
 * Opens the dialer with the number of the card's tertiary phone row (the field the activity shows in that row).
 */
public class VcardTertiaryPhoneClickListener implements View.OnClickListener {
    final VcardScanResultActivity activity;
    final ScanResultInfo result;

    public VcardTertiaryPhoneClickListener(VcardScanResultActivity activity, ScanResultInfo result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result.getAddress())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
