/*
 * Reads the night mode section of the navigation config and, when it gives a non-empty script URL,
 * starts a GET request for it. WebViewNightModeListener installs and saves the script, or lowers
 * the stored version on failure. A null model or section is only logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;
import com.qihoo.browser.component.update.models.WebViewNightModel;
import com.qihoo.volley.net.NetClient;

public class WebViewNightModeConfigItem extends ConfigItem {

    private final String tag = "WebViewNightModeConfigItem";
    /**
     * Package-visible so WebViewNightModeListener can reach the files directory through its owner.
     */
    Context context = null;

    public WebViewNightModeConfigItem(Context context) {
        this.context = context;
    }

    @Override
    public String getKey() {
        return "nightmode";
    }

    @Override
    public String getVersionKey() {
        return "webview_night_mode";
    }

    @Override
    public void apply(NavigationModelWrapper model) {
        if (model != null && model.getWebViewNightMode() != null) {
            WebViewNightModel webViewNightMode = model.getWebViewNightMode();
            if (webViewNightMode != null && webViewNightMode.getJSUrl() != null) {
                String jsurl = webViewNightMode.getJSUrl();
                CrashLogger.debug(tag, "WebViewNightModeConfigItem   jsurl : " + jsurl);
                // An empty URL sends no request and leaves the version unchanged.
                if (!TextUtils.isEmpty(jsurl)) {
                    NetClient.getInstance().executeGetRequest(jsurl,new WebViewNightModeListener(this));
                }
            }
        } else {
            CrashLogger.debug(tag, "WebViewNightModeConfigItem is null");
        }
    }


}
