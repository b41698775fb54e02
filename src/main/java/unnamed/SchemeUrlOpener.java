/*
 * Opens a third-party app from a $web_app#scheme_url: link whose tail is a JSON object. open
 * stores the context and parses the JSON into appUrl, webUrl, leidianUrl and pkgName; app_url is
 * tried first, then pkg_name. The listener gets onSuccess when an activity starts and onFallback
 * with the web and leidian URLs when starting fails. These values stay in fields, so openPackage
 * called on its own uses the context and fallback URLs from the last open.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动第三方应用
 */
public class SchemeUrlOpener {
    private Context appContext;
    private OpenAppListener listener;
    private String appUrl;
    private String webUrl;
    private String leidianUrl;
    private String pkgName;



    public void open(Context context, String url) {

        if (url.startsWith("$web_app#scheme_url:")) {
            try {
                appContext = context;
                // Splitting on "#{" drops the brace, so it is put back:
                // "$web_app#scheme_url:#{"pkg_name":"a.b"}" yields the JSON {"pkg_name":"a.b"}.
                // Any other number of pieces is ignored silently, as are URLs without the prefix.
                String[] param = url.split("#\\{");
                if (param.length == 2) {
                    String jsonStr = "{" + param[1];
                    parseSchemeJson(jsonStr);
                }
            } catch (Exception e) {
                if (listener != null)
                    listener.onError(e + "");
            }
        }
    }

    private void parseSchemeJson(String jsonStr) {
        try {
            JSONObject rootJson = new JSONObject(jsonStr);
            appUrl = rootJson.optString("app_url", "");
            webUrl = rootJson.optString("web_url", "");
            leidianUrl = rootJson.optString("leidian_url", "");
            pkgName = rootJson.optString("pkg_name", "");

            // Missing keys read as empty strings; with neither app_url nor pkg_name, nothing opens
            // and no callback fires.
            if (!TextUtils.isEmpty(appUrl))
                openUrl(appUrl);
            else if (!TextUtils.isEmpty(pkgName))
                openPackage(pkgName);
        } catch (JSONException e) {
            if (listener != null)
                listener.onError(e + "");
        }
    }

    public void setListener(OpenAppListener listener) {
        this.listener = listener;
    }


    /**
     * 指定包启动
     */
    public void openPackage(String pkgName) {
        // appContext is set only by open. Any exception from looking up or starting the launch
        // intent is reported as onFallback, not onError.
        try {
            Intent intent = appContext.getPackageManager()
                    .getLaunchIntentForPackage(pkgName);
            appContext.startActivity(intent);
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFallback(webUrl, leidianUrl);
            }
        }
    }

    private boolean openUrl(String url) {
        // This scheme goes to the built-in novel reader on the current activity, passing webUrl,
        // or leidianUrl when webUrl is empty, and fires no listener callback.
        if (url != null && url.startsWith("abrowsernovel://")) {
            String launchWebUrl = webUrl;
            if (TextUtils.isEmpty(launchWebUrl)) {
                launchWebUrl = leidianUrl;
            }
            NovelReaderHelper.getInstance().openNovelReader(AppGlobals.currentActivity, OpenType.NATIVE, url, launchWebUrl);
            return true;
        }
        Uri sUri = null;
        try {
            sUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, sUri);
            // NEW_TASK lets the start work when appContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
            if (listener != null) {
                listener.onSuccess();
            }
            return true;
        } catch (
                Exception e)

        {
            if (listener != null) {
                listener.onFallback(webUrl, leidianUrl);
            }
            CrashLogger.debug("OpenApp Util", "app not found");
            return false;
        }
    }

}
