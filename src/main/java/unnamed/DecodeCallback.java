/*
 * Receives each decode outcome: the requesting message code and the info, or null.
 */
package unnamed;

import com.qihoo360.barcode.libs.BarcodeInfo;

public interface DecodeCallback {
    void onResult(int msg, BarcodeInfo info);
}
