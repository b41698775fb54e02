/*
 * Click handler that finishes the zone share activity. If no result has been reported yet, it
 * first reports a cancel to the page script and sets the reported flag, so only one result is ever
 * sent from here.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.share.QQZoneShareWebActivity;

public class QQZoneShareClickListener implements View.OnClickListener {

	final QQZoneShareWebActivity activity;

	public QQZoneShareClickListener(QQZoneShareWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
                if(!QQZoneShareWebActivity.isReported(activity)) {
                    ShareUtil.notifyJsResult(ShareResultCode.codeCancel);
                    QQZoneShareWebActivity.setReported(activity,true);
                }
		activity.finish();
	}
}
