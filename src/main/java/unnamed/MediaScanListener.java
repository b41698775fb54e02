/*
 * Callback for one media-scanner request: once the connection stored in
 * SystemUtils.mediaScanConnection is up, it asks for path to be scanned with mimeType, and when
 * the scan finishes it disconnects and clears that shared field.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    final String path, mimeType;
    
    MediaScanListener(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }
    
    @Override
    public void onMediaScannerConnected() {
        if (SystemUtils.mediaScanConnection != null && SystemUtils.mediaScanConnection.isConnected()) {
            SystemUtils.mediaScanConnection.scanFile(path, mimeType);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // 媒体库扫描结束，断开连接
        if (SystemUtils.mediaScanConnection != null && SystemUtils.mediaScanConnection.isConnected()) {
            SystemUtils.mediaScanConnection.disconnect();
            // Clearing the field lets the next scanFile start from nothing.
            SystemUtils.mediaScanConnection = null;
        }
    }
}
