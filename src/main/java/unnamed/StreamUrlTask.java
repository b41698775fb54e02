/*
 * Resolves a stream for a page URL in the background through requestUrl and returns its XstmInfo,
 * or null. Inputs arrive either as positional arguments (url, quality, then optional action, mode,
 * sdk name and extra params) or as a single StreamUrlParams. requestUrl receives the URL. Mode is
 * stored in the field, quality is defaulted, and the remaining values are logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class StreamUrlTask extends VideoParseTask {

    private Object extra;
    private int mode;

    public StreamUrlTask(Context context, String s, String s1) {
        super(context, s, s1, null);
        extra = null;
        mode = 0;
    }

    @Override
    protected Object doInBackground(Object... params) {
        XstmInfo xstminfo;
        String url;
        String zsParams;
        String sdkName;
        String quality;
        String action;
        // In the positional form, missing trailing arguments default to action "play", mode 0 and
        // sdk name "player_sdk". A non-String value in the first, second, third, fifth or sixth
        // slot throws ClassCastException.
        if (params.length >= 2) {
            url = (String)params[0];
            quality = (String)params[1];
            action = (String)(params.length >= 3 ? params[2] : "play");
            try {
                // A null or absent fourth argument gives 0. A non-Integer one is caught and also
                // gives 0; for example, ("u", "hd", null, "2") leaves mode at 0.
                mode = ((Integer)(params.length >= 4 ? params[3] == null ? Integer.valueOf(0) : params[3] : Integer.valueOf(0))).intValue();
            } catch (Exception exception) {
                mode = 0;
            }
            sdkName = (String)(params.length >= 5 ? params[4] : "player_sdk");
            zsParams = (String)(params.length >= 6 ? params[5] : null);
        } else
        if (params.length == 1 && (params[0] instanceof StreamUrlParams)) {
            StreamUrlParams streamurlparams = (StreamUrlParams)params[0];
            url = streamurlparams.getUrl();
            quality = streamurlparams.getQuality();
            mode = streamurlparams.getMode();
            action = streamurlparams.getAction();
            sdkName = streamurlparams.getSdkName();
            zsParams = streamurlparams.getParams();
        } else {
            url = null;
            zsParams = null;
            sdkName = null;
            quality = null;
            action = null;
        }
        // An empty or missing quality becomes "normal".
        if (TextUtils.isEmpty(quality))
            quality = "normal";
        xstminfo = null;
        if (url != null) {
            DebugLog.logInfo("kai", url);
            DebugLog.logInfo("kai", "StreamUrlRequest " + quality + " act = " + action);
            DebugLog.logDebug("bren", "StreamUrlRequest " + sdkName + " zsParams = " + zsParams);
            xstminfo = requestUrl(url);
            // A result that arrives after the task was cancelled is dropped.
            if (isCancelled())
                xstminfo = null;
        }
        return xstminfo;
    }
}
