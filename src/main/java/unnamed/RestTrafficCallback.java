package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import com.qihoo.browser.freetraffic.models.FreeRestTrafficModel;
import com.qihoo.volley.net.listener.INetClientListener;
import com.qihoo.browser.R;

/**
 * Handles the remaining-traffic request. The url argument holds the response JSON.
 */
class RestTrafficCallback implements INetClientListener {

    final UrlBarView urlBar;

    RestTrafficCallback(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(int errorCode, Object errormsg) {
        // On failure it only logs and shows a toast, and the status and flags stay unchanged.
        Logger.d("UrlBarView", "requestFreeRestTrafficInfo: errorCode: " +
                errorCode + "/errormsg: " + errormsg);
        ToastManager.getInstance().showToast(urlBar.context, R.string.free_traffic_rest_traffic_get_failure);
    }

    @Override
    public void onSuccess(String json, Object... resultObj) {

        Logger.d("UrlBarView", "requestFreeRestTrafficInfo:  " + json);

        // An empty response is ignored silently, with no toast and no status change.
        if (!TextUtils.isEmpty(json)) {
            BrowserSettings.getInstance().setRestTrafficJson(json);
            // Reuses the existing model, refilling it from each response.
            if (urlBar.restTrafficModel == null) {
                urlBar.restTrafficModel = new FreeRestTrafficModel();
            }

            urlBar.restTrafficModel.fromJSON(json);

            Logger.log("UrlBarView", "restTrafficModel.getCode() : "
                            + urlBar.restTrafficModel.getCode()
            );
            // Code 0 means success. A positive balance sets the rest-flow flag, and zero or less
            // clears it.
            if (urlBar.restTrafficModel.getCode() == 0) {
                if (urlBar.restTrafficModel != null &&
                        Long.valueOf(urlBar.restTrafficModel.getBalance()) > 0) {
                    FreeTrafficSettings.setRestFlow(true);
                } else if (urlBar.restTrafficModel != null &&
                        Long.valueOf(urlBar.restTrafficModel.getBalance()) <= 0) {
                    FreeTrafficSettings.setRestFlow(false);
                }
                // The balance text is updated only when the tip view exists.
                if (urlBar.freeTipView != null) {
                    TextView restTrafficView = ((TextView)
                            (urlBar.freeTipView.findViewById(R.id.free_center_center_text)));

                    restTrafficView.setText(
                            urlBar.context.getString(R.string.free_rest_traffic)
                                    + FreeTrafficManager.formatTraffic(Long.valueOf(
                                    urlBar
                                            .restTrafficModel.getBalance())));
                }
            } else {

                // Any nonzero code moves the bar to status 2. The multi-point and share flags are
                // set only for -18 and -26, and cleared for any other code.
                if (urlBar.restTrafficModel.getCode() == -16) {
                    FreeTrafficSettings.setRestFlow(false);
                }
                FreeTrafficSettings.setMultiPointLogin(urlBar.restTrafficModel.getCode() == -18);
                FreeTrafficSettings.setFreeShareEnabled(urlBar.restTrafficModel.getCode() == -26);
                urlBar.setmFreeTipType(2);
            }
        }
    }
}
