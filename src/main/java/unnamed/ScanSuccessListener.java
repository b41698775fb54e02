package unnamed;

import com.qihoo.browser.view.BarcodeScanView;

/**
 * Called by BarcodeScanHandler on message 14, after the result is stored.
 */
public interface ScanSuccessListener {
    void onScanSuccess(BarcodeScanView barcodeScanView);
}
