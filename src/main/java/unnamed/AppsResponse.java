/*
 * Turns a JSON reply into an error number, a message and an AppsModel filled from the "content"
 * string. Only errno and apps have getters.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.freetraffic.models.AppsModel;

import org.json.JSONObject;

public class AppsResponse {

    private int errno;

    private String message;

    private AppsModel apps;

    /**
     * Null or empty input leaves every field as it was. If parsing fails, the error is printed and
     * any fields set before the failure keep their values.
     */
    public void parseResponse(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                errno = json.optInt("errno");
                message = json.optString("msg");
                apps = new AppsModel();
                apps.fromJSON(json.optString("content"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getErrno() {
        return errno;
    }

    public AppsModel getApps() {
        return apps;
    }

}
