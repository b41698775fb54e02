/*
 * Network callback for the free-traffic grant request. It parses the response into a
 * FreeTrafficReceivedModel stored on the dialog and decides what the dialog shows. A positive
 * granted size with errno 0 shows the success layout and chains a remaining-traffic request.
 * Errnos 13001, 13002 and 13003 go straight to updateStatusLayout with the message. Any other
 * outcome is shown with status code 12001 after a three-second delay. All outcomes except errno
 * 13003 log an analytics event.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.browser.R;
import com.qihoo.browser.freetraffic.models.FreeTrafficReceivedModel;
import com.qihoo.volley.net.listener.INetClientListener;

class FreeTrafficRequestListener
        implements INetClientListener {
    final GetFreeTrafficDialog dialog;

    FreeTrafficRequestListener(GetFreeTrafficDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(int code, Object msg) {

        Logger.d("GetFreeTrafficDialog", "requestFreeTraffic onFailure: errorCode: " + code + "/msg: " + msg);
        UmengEventManager.getInstance().onEvent(dialog.context, "mfms_daliyactivites_get_lose");
        // A transport failure uses status code 12001 immediately, without the delay used for
        // unrecognised responses.
        dialog.updateStatusLayout(12001, dialog.context.getResources().getString(R.string.free_traffic_request_listener_msg));
    }

    @Override
    public void onSuccess(String result, Object... params) {
        Logger.d("GetFreeTrafficDialog", "requestFreeTraffic onSuccess:  " + result);

        // The model is kept on the dialog so ExpandedViewHolder.updateRestTraffic can later read
        // its result size.
        dialog.receivedModel = new FreeTrafficReceivedModel();
        dialog.receivedModel.fromJSON(result, dialog.receivedModel);
        Logger.info("GetFreeTrafficDialog", "recieve free traffic content:" + result);
        if (dialog.receivedModel != null) {
            int errNo = dialog.receivedModel.getErrno();
            String msg = "";
            // An empty errmsg falls back to the local string resource used for failures.
            if (TextUtils.isEmpty(dialog.receivedModel.getErrmsg())) {
                msg = dialog.context.getResources().getString(R.string.free_traffic_request_listener_msg);
            } else {
                msg = dialog.receivedModel.getErrmsg();
            }
            // Example: errno 0 with a size of 0 is not a success; it matches none of the codes
            // below and reaches the delayed error path.
            if (errNo == 0 && dialog.receivedModel.getResult() != null && dialog.receivedModel.getResult().getSize() > 0) {
                UmengEventManager.getInstance().onEvent(dialog.context, "mfms_daliyactivites_get_success");

                dialog.showSuccessLayout(null, false);
                // Account and token come from BrowserSettings; the response reaches
                // FreeRestTrafficListener, which passes it to the activity.
                FreeTrafficManager.getInstance().requestRestTrafficInfo(BrowserSettings.getInstance().getFreeTrafficAccount(),
                        BrowserSettings.getInstance().getFreeTrafficToken(),
                        new FreeRestTrafficListener(dialog));
            } else if (errNo == 13002) {
                UmengEventManager.getInstance().onEvent(dialog.context, "mfms_daliyactivites_get_lose");
                dialog.updateStatusLayout(errNo, msg);
            } else if (errNo == 13001) {
                UmengEventManager.getInstance().onEvent(dialog.context, "mfms_daliyactivites_repeatget");
                dialog.updateStatusLayout(errNo, msg);
            } else if (errNo == 13003) {
                dialog.updateStatusLayout(errNo, msg);
            } else {
                UmengEventManager.getInstance().onEvent(dialog.context, "mfms_daliyactivites_get_lose");
                // new Handler() binds to the thread running this callback, which must have a
                // Looper; ShowErrorRunnable then shows msg after 3000 ms.
                new Handler().postDelayed(new ShowErrorRunnable(this,msg),3000);
            }
        } else {
            UmengEventManager.getInstance().onEvent(dialog.context, "mfms_daliyactivites_get_lose");
            new Handler().postDelayed(new ShowDefaultErrorRunnable(this),3000);
        }
    }

}
