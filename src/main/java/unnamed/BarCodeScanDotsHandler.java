/*
 * Animates a waiting hint. Each message sets the analysis text and the next dot frame, then
 * schedules another message 500 ms later through the activity's handler. The frames keep repeating
 * until that handler's messages stop.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.activity.BarCodeScanResultActivity;
import com.qihoo.browser.R;

public class BarCodeScanDotsHandler extends Handler {
    String[] dotFrames = new String[]{".", "..", "..."};
    final BarCodeScanResultActivity barCodeActivity;
    int dotIndex = 0;

    public BarCodeScanDotsHandler(BarCodeScanResultActivity barCodeScanResultActivity) {
        barCodeActivity = barCodeScanResultActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        BarCodeScanResultActivity.getActionHintView(barCodeActivity).setText(barCodeActivity.getString(R.string.qrcode_result_browser_data_analysis));
        BarCodeScanResultActivity.getShortcutHintView(barCodeActivity).setText(dotFrames[dotIndex]);
        BarCodeScanResultActivity.getHandler(barCodeActivity).sendEmptyMessageDelayed(0, 500L);
        // Example: index 2 shows "...", then becomes 3, which equals the frame count, so it wraps
        // to 0 and the next tick shows "." again.
        dotIndex++;
        if (dotIndex >= dotFrames.length) {
            dotIndex = 0;
        }
    }
}
