/*
 * Makes the result screen's back button behave like the system back key by calling onBackPressed
 * on the activity.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.BarCodeScanResultActivity;

public class BarCodeResultBackListener implements View.OnClickListener{
    final BarCodeScanResultActivity barCodeActivity;

    public BarCodeResultBackListener(BarCodeScanResultActivity barCodeScanResultActivity) {
        barCodeActivity = barCodeScanResultActivity;
    }

    @Override
    public void onClick(View v) {
        barCodeActivity.onBackPressed();
    }
}
