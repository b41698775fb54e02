package unnamed;

import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the mall's logon service for the mall's address for a phone number. The answer's body is
 * the address.
 */
public class DuibaLogonRequester {
    private static final String URL = "http://app.example/duiba/logon";

    public void requestLogonUrl(String phone, final DuibaLogonCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone == null ? "" : phone);
        NetClient.getInstance().executeGetRequest(URL, null, params, false, "requestFreeDuibaLoadUrl", new INetClientListener() {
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
