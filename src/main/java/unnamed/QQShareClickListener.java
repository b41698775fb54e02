/*
 * Click handler that closes the share activity. Unless a result was already reported, it first
 * sends a cancel result to the page script and marks the activity reported, so a cancel goes out
 * at most once.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.share.QQShareWebActivity;

public class QQShareClickListener implements View.OnClickListener {
    final QQShareWebActivity activity;

    public QQShareClickListener(QQShareWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!QQShareWebActivity.isReported(activity)) {
            ShareUtil.notifyJsResult(ShareResultCode.codeCancel);
            QQShareWebActivity.setReported(activity, true);
        }
        activity.finish();
    }
}
