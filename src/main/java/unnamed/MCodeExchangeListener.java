/*
 * Handles the server's reply when the code entered on FreeMCodeEnableActivity is exchanged. A
 * reply with errno "0" stores that code in BrowserSettings, opens FreeCenterActivity and closes
 * this page. Any other errno shows the server's errmsg under the input. Each outcome also records
 * an analytics event, and both a network failure and unparseable JSON show the same failure toast.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeMCodeEnableActivity;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

public class MCodeExchangeListener implements INetClientListener {

    final FreeMCodeEnableActivity activity;
    /**
     * The submitted code; it is saved only after the server accepts it.
     */
    final String mcode;

    public MCodeExchangeListener(final FreeMCodeEnableActivity activity, String mcode) {
        this.activity = activity;
        this.mcode = mcode;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(int statusCode, Object error) {
        ToastManager.getInstance().showShort(activity, R.string.freetraffic_code_exchange_http_failed);
    }

    @Override
    public void onSuccess(String content, Object... extra) {
        // An empty body does nothing at all: no toast, no error text and no event.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                // optString returns an empty string for a missing key, so a reply without errno
                // never equals "0" and takes the error branch.
                String errno = object.optString("errno");
                String errmsg = object.optString("errmsg");
                if ("0".equals(errno)) {
                    UmengEventManager.getInstance().onEvent(activity, "mfms_Mexchange_success");
                    BrowserSettings.getInstance().setMCode(mcode);
                    Intent intent = new Intent(activity, FreeCenterActivity.class);
                    activity.startActivity(intent);
                    // Finishing after starting FreeCenterActivity takes this page off the back
                    // stack.
                    activity.finish();
                } else {
                    activity.errorView.setText(errmsg);
                    activity.errorView.setVisibility(View.VISIBLE);
                    UmengEventManager.getInstance().onEvent(activity, "mfms_Mexchange_lose");
                }
            } catch (JSONException e) {
                // Malformed JSON is printed, and the user sees the failure message.
                e.printStackTrace();
                ToastManager.getInstance().showShort(activity, R.string.freetraffic_code_exchange_http_failed);
            }
        }
    }
}
