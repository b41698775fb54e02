package unnamed;

import com.qihoo.browser.view.BarcodeScanView;

/**
 * Called by BarcodeScanHandler on message 14, after the camera is stored.
 */
public interface ScanSuccessListener {
    void onScanSuccess(BarcodeScanView barcodeScanView);
}
