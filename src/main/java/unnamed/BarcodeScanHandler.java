/*
 * Turns messages posted to it into callbacks and background colour changes for one
 * BarcodeScanView, running on the looper of the thread that creates the handler. Message 14
 * reports the scanner as prepared, 18 reports an error and carries its code in arg1, and 19 clears
 * the background; any other code is ignored.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.view.BarcodeScanView;

public class BarcodeScanHandler extends Handler {
    final BarcodeScanView view;

    public BarcodeScanHandler(BarcodeScanView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 14:
                // The camera is stored back unchanged before the prepared listener runs.
                BarcodeScanView.setCamera(view, BarcodeScanView.getCamera(view));
                // The prepared listener is optional; with none set, the message only stores the
                // camera.
                if (BarcodeScanView.getPreparedListener(view) != null) {
                    BarcodeScanView.getPreparedListener(view).onScanSuccess(view);
                    return;
                }
                return;
            // The view turns black before the error listener receives arg1 as the error code; with
            // no listener, only the colour changes.
            case 18:
                view.setBackgroundColor(Color.BLACK);
                CrashLogger.debug("BarcodeScanView", "MSG_SCAN_ERROR setBackgroundColor(Color.BLACK)");
                if (BarcodeScanView.getErrorListener(view) != null) {
                    BarcodeScanView.getErrorListener(view).onScanError(view, msg.arg1);
                    return;
                }
                return;
            // Sets a transparent background, the opposite of the black set by message 18.
            case 19:
                view.setBackgroundColor(Color.TRANSPARENT);
                return;
            default:
                return;
        }
    }
}
