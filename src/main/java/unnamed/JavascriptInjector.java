/*
 * Opens a URL in a new browser page and injects scripts into it: first a session token variable,
 * then the installed-app script held by LocalAppUtil. Each overload passes down to injectScript.
 * When that script is still empty, injectScript builds it on the calling thread, so the first call
 * may block on a package scan.
 */
package unnamed;

import android.text.TextUtils;

/**
 *向网页注入javascript代码
 */
public class JavascriptInjector {
    /**
     * 针对URL注入
     * @param url 请求的url
     */
    public static void inject(WebViewController webViewController, String url) {
        if (StringUtils.isUrl(url)) {
            BrowserView browserView = webViewController.openNewPage(-1);
            browserView.loadUrl(url);
            String jsString = "javascript:var mse_token='" + TokenProvider.getSessionId() + "';";
            browserView.loadUrl(jsString);
            inject(browserView);
        }
    }

    /**
     * 针对webview注入
     */
    public static void inject(BrowserView browserView) {
        if (browserView == null) {
            CrashLogger.error("JavascriptInject", "JavascriptInject = NULL ");
        } else {
            injectScript(browserView);
        }
    }

    /**
     * 注入本机已安装应用列表的脚本
     */
    public static void injectScript(BrowserView browserView) {
        // An empty script means it has not been built yet; refreshAppList with false builds it
        // inline before it is loaded.
        if (!TextUtils.isEmpty(LocalAppUtil.openInAppScript)) {
            browserView.loadUrl(LocalAppUtil.openInAppScript);
        } else {
            LocalAppUtil.refreshAppList(browserView.getContext(), false);
            browserView.loadUrl(LocalAppUtil.openInAppScript);
        }
    }
}
