package unnamed;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the mall's logon address for a phone number. The address of the service is the setting
 * "duiba_logon_url"; unset, the request fails through the callback. The answer's body is the address.
 */
public class DuibaLogonRequester {

    public void requestLogonUrl(String phone, final DuibaLogonCallback callback) {
        String url = PreferenceManager.getDefaultSharedPreferences(AppGlobals.appContext).getString("duiba_logon_url", "");
        if (TextUtils.isEmpty(url)) {
            callback.onError();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone == null ? "" : phone);
        NetClient.getInstance().executeGetRequest(url, null, params, false, "requestFreeDuibaLoadUrl", new INetClientListener() {
            @Override
            public void onSuccess(String content, Object... extra) {
                String address = content == null ? "" : content.trim();
                if (address.startsWith("http")) {
                    callback.onUrl(address);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(int statusCode, Object error) {
                callback.onError();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
