/*
 * Network listener for the zone share request that turns the server reply into a share result for
 * the page script. onSuccess maps retcode 0 to success, and any other code or unparsable JSON to
 * failure. onFailure always reports failure, and onFinish does nothing.
 */
package unnamed;

import com.qihoo.browser.share.QQZoneShareWebActivity;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONException;
import org.json.JSONObject;

public class QQZoneShareCallback implements INetClientListener {

	final QQZoneShareWebActivity activity;

	public QQZoneShareCallback(QQZoneShareWebActivity activity) {
		this.activity = activity;
	}

        @Override
        public void onSuccess(String response, Object... extra) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Concatenating with "" turns a numeric or a string retcode into text, so 0 and
                // "0" both count as success. A missing retcode throws JSONException and is
                // reported as failure.
                String e = "" + jsonObject.get("retcode");
                if (e.equals("0")) {
                    ShareUtil.notifyJsResult(ShareResultCode.codeSuccess);
                } else {
                    ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
            }
            // Marking the activity reported after either branch means the close button will not
            // send a cancel later.
            QQZoneShareWebActivity.setReported(activity, true);
            CrashLogger.debug("QQZoneShareWebActivity_TAG", "onSuccess成功：" + response + "   " + extra);
        }

        @Override
        public void onFailure(int errorNo, Object errorResult) {
            CrashLogger.debug("QQZoneShareWebActivity_TAG", "onFailure失败：" + errorNo + "  " + errorResult);
            ShareUtil.notifyJsResult(ShareResultCode.codeFailure);
            QQZoneShareWebActivity.setReported(activity, true);
        }

        @Override
        public void onFinish() {}
}
