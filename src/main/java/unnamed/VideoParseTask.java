package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks the player service's module for the stream info of a play page URL and returns it as an
 * XstmInfo (null when no data came back).
 */
public class VideoParseTask extends PlayerApiRequest {

    public VideoParseTask(Context context, String s, String s1, String module) {
        super(context, s, s1, module);
    }

    protected XstmInfo requestUrl(String url) {
        addParam("url", url);
        JSONObject data = fetchData();
        return data == null ? null : XstmInfo.fromJson(data.toString());
    }

    @Override
    protected Object doInBackground(Object... params) {
        return params.length > 0 && params[0] instanceof String ? requestUrl((String) params[0]) : null;
    }
}
