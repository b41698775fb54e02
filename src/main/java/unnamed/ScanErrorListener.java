/*
 * Receives scan failures from BarcodeScanHandler, together with the view and the error code
 * carried in the message's arg1.
 */
package unnamed;

import com.qihoo.browser.view.BarcodeScanView;

public interface ScanErrorListener {
    void onScanError(BarcodeScanView barcodeScanView, int errorCode);
}
