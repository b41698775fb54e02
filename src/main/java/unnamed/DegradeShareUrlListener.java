/*
 * Handles the server reply to a share-link request. A successful reply is parsed into a
 * FreeShareModel. If its error number is 0 and a result exists, the result's title, subtitle,
 * link, picture and native title go to ShareUtil2.shareImage together with the share source. A
 * rejected reply, a failed share or a transport failure records the "mfms_share_lose" analytics
 * event and shows a toast. onFinish closes the owner's loading dialog whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.freetraffic.models.FreeShareModel;
import com.qihoo.volley.net.listener.INetClientListener;
import com.qihoo.browser.R;

class DegradeShareUrlListener implements INetClientListener {
    final FreeTrafficManager owner;

	final Context context;
	final String shareSource;

	DegradeShareUrlListener(FreeTrafficManager owner, Context context, String shareSource) {
        this.owner = owner;

		this.context = context;
		this.shareSource = shareSource;
	}
	@Override
	public void onSuccess(String response, Object... params) {
		Logger.d("FreeTrafficManager", "requestFreeShareUrl degrade onSuccess:  " + response);
		FreeShareModel shareModel = new FreeShareModel();
		shareModel.fromJSON(response);
		// Both failure branches below pick the toast text the same way: the server's errmsg when
		// it is non-empty, otherwise the generic network-failure string.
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
		UmengEventManager.getInstance().onEvent(AppGlobals.currentActivity, "mfms_share_lose");
		Logger.d("FreeTrafficManager", "requestFreeShareUrl degrade onFailure: errorCode: " + errorCode + "/msg: " + errorMsg);
		ToastManager.getInstance().showShort(context, context.getString(R.string.dial_up_network_fail_exception));
	}

	@Override
	public void onFinish() {
		// isShowing is checked so dismiss is skipped when the dialog was never shown or is already
		// closed.
		if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
		}

	}
}
