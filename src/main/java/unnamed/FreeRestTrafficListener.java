/*
 * Network callback for the remaining-traffic request chained after a successful grant. A failure
 * is logged and shown as a long toast. A non-empty response is handed to the dialog's context,
 * cast to FreeCenterActivity, which parses the JSON.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.volley.net.listener.INetClientListener;

class FreeRestTrafficListener implements INetClientListener {
	
  final GetFreeTrafficDialog dialog;

  FreeRestTrafficListener(GetFreeTrafficDialog dialog) {
	  this.dialog = dialog;
  }

  @Override
  public void onFinish() {
  }

  @Override
  public void onFailure(int code, Object msg) {
    Logger.d("GetFreeTrafficDialog", "requestFreeRestTrafficInfo: errorCode: " + code + "/errormsg: " + msg);
    ToastManager.getInstance().showLong(this.dialog.context, R.string.bind_token_request_listener_long);
  }

  @Override
  public void onSuccess(String result, Object... params) {
    Logger.d("GetFreeTrafficDialog", "requestFreeRestTrafficInfo:  " + result);

    // The cast throws ClassCastException if the dialog was built with any other kind of context.
    if ((!TextUtils.isEmpty(result)) && (this.dialog.context != null))
      ((FreeCenterActivity)this.dialog.context).handleRestTrafficJson(result);
  }
}
