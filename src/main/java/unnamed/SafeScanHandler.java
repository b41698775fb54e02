/*
 * Handler for the simulated safety scan: codes 3001, 3002 and 3003 go to the activity's progress,
 * animation and count dispatchers.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.SafeScanActivity;

/**
 * 安全检查消息处理
 */
public class SafeScanHandler extends Handler {
    final SafeScanActivity activity;
    public SafeScanHandler(SafeScanActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (Integer.valueOf(msg.what) == 3001) {
            SafeScanActivity.dispatchProgressMessage(activity, msg);
        } else if (Integer.valueOf(msg.what) == 3002) {
            SafeScanActivity.dispatchAnimationMessage(activity, msg);
        } else if (Integer.valueOf(msg.what) == 3003) {
            SafeScanActivity.dispatchCountMessage(activity, msg);
        }
        // Every message must carry an Integer in obj. Progress is that payload plus one, so the
        // last 3001 message from SafeScanTask, carrying 99, gives 100.
        int progress = ((Integer) msg.obj).intValue() + 1;
        // 完成
        if (progress == 100 && !activity.isFinishing()) {
            activity.showScanResult(true);
        }
    }
}
