/*
 * Handles the server reply to a share-link request. A successful reply is parsed into a
 * FreeShareModel. When the error number is 0 and a result is present, ShareUtil2.shareImage is
 * called with the result's text fields, link, picture and the share source. Any other reply, a
 * share call returning false or a transport failure records the "mfms_share_lose" analytics event
 * and shows a toast. onFinish always closes the owner's loading dialog if it is showing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.freetraffic.models.FreeShareModel;
import com.qihoo.volley.net.listener.INetClientListener;
import com.qihoo.browser.R;

class ShareUrlListener implements INetClientListener {
    final FreeTrafficManager owner;

	final Context context;
	final String shareSource;

	ShareUrlListener(FreeTrafficManager owner, Context context, String shareSource) {
        this.owner = owner;

		this.context = context;
		this.shareSource = shareSource;
	}
	@Override
	public void onSuccess(String response, Object... params) {
		Logger.d("FreeTrafficManager", "requestFreeShareUrl onSuccess:  " + response);
		FreeShareModel shareModel = new FreeShareModel();
		shareModel.fromJSON(response);
		// Only an error number of 0 with a result counts as usable. Otherwise the server's errmsg
		// is shown when non-empty, else the generic network-failure string.
		if(shareModel != null && shareModel.getErrno() == 0 &&shareModel.getResult() != null) {

			boolean result = ShareUtil2.shareImage(context, shareModel.getResult().getTitle(),
					shareModel.getResult().getSub_title(), shareModel.getResult().getUrl(),
					shareModel.getResult().getPic(), shareModel.getResult().getNative_title(), shareSource);
			if(!result) {
				UmengEventManager.getInstance().onEvent(AppGlobals.currentActivity, "mfms_share_lose");
				ToastManager.getInstance().showShort(context, TextUtils.isEmpty(shareModel.getErrmsg())
						? context.getString(R.string.dial_up_network_fail_exception)
                        : shareModel.getErrmsg());
			}

		} else {
			UmengEventManager.getInstance().onEvent(AppGlobals.currentActivity, "mfms_share_lose");
			ToastManager.getInstance().showShort(context, TextUtils.isEmpty(shareModel.getErrmsg())
					? context.getString(R.string.dial_up_network_fail_exception)
                    : shareModel.getErrmsg());

		}
	}

	@Override
	public void onFailure(int errorCode, Object errorMsg) {
		Logger.d("FreeTrafficManager", "requestFreeShareUrl onFailure: errorCode: " + errorCode + "/msg: " + errorMsg);
		UmengEventManager.getInstance().onEvent(AppGlobals.currentActivity, "mfms_share_lose");
		ToastManager.getInstance().showShort(context, context.getString(R.string.dial_up_network_fail_exception));
	}

	@Override
	public void onFinish() {
		// The check lets onFinish run safely when the dialog was never shown or is already closed.
		if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
		}

	}
}
