/*
 * Chrome client for one browser tab: it forwards page events to the tab and to the tab's listener
 * under numeric action ids, and keeps per-page TabState flags up to date. The TabState is read
 * from the page view's tag under the ProgressBar01 id, and its domPending, needsNotify,
 * pendingRestore and widPending flags decide which steps run for progress and title events.
 * Console messages also carry commands from page scripts: signed dom_loaded messages end progress,
 * and IntentActivity messages open activities.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.qihoo.browser.activity.FansForumActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.dialog.DialogUtil;

import java.net.URLDecoder;

import org.json.JSONObject;
import com.qihoo.browser.R;

class TabWebChromeClient extends BrowserChromeClient {
  final WebViewTab tab;

  TabWebChromeClient(WebViewTab tab, Context context) {
    super(context);
    this.tab = tab;
  }

  @Override
  public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
    // The quota is set to twice the estimated size whatever the current quota, so an estimate of 5
    // MB grants 10 MB.
    long quota = estimatedSize * 2;
    quotaUpdater.updateQuota(quota);
  }

  @Override
  public void onProgressChanged(BrowserWebView webView, int newProgress) {
    // Background pages and blank tabs are ignored entirely, including the needsNotify check below.
    if (webView != tab.currentPage || tab.isCurrentUrlBlank()) {
      return;
    }

    TabState tabState = (TabState) webView.getView().getTag(R.id.ProgressBar01);
    // Progress reaches the tab only while the page's DOM has not been reported loaded; once
    // domPending is cleared, later values are dropped.
    if (tab.tabListener != null && tabState != null && tabState.domPending) {

      // skipProgress suppresses exactly one update: the value is neither stored nor shown, the
      // flag is cleared, and the listener still gets the value.
      if (!SystemInfo.skipProgress) {
        if (newProgress == 0) {
          CrashLogger.warn("progress", "newProgress =0 ");
          newProgress = 1;
        }

        tab.progress = newProgress;
        // A paused view keeps the stored value, but updateProgress is not called for it.
        if (!webView.isPaused()) {
          tab.updateProgress(newProgress);
        }
        CrashLogger.warn("progress", "newProgress = " + newProgress + "; is in paused=" + webView.isPaused());
      }

      if (SystemInfo.skipProgress) {
        SystemInfo.skipProgress = false;
      }

      tab.tabListener.onAction(65732623, webView, newProgress);

    }

    // Runs for every event above 80 while needsNotify stays set, even without a listener or after
    // DOM load; 85 triggers it and 80 does not.
    if (newProgress > 80 && tabState != null && tabState.needsNotify) {
      CrashLogger.debug(WebViewTab.class.getName(), "verify newProgress=" + newProgress);
      tab.notifyUrlChanged(webView.getUrl(), tabState);
    }

  }

  @Override
  public boolean onJsPrompt(BrowserWebView view, String url, String message, String defaultValue, JsPromptResult result) {
    // The tab's prompt handler goes first; the default prompt runs only when it returns false.
    return WebPromptHandler.handleJsPrompt(tab.tabListener, tab, view, url, message, defaultValue, result) || super.onJsPrompt(view, url, message, defaultValue, result);
  }

  @Override
  public void onReceivedTitle(BrowserWebView webView, String title) {
    try {
      ViewGroup viewGroup = (ViewGroup) webView;
      PromptView promptView = (PromptView) viewGroup.findViewById(R.id.net_error_layout);
      // A prompt view that is still loading is removed once a title arrives.
      if (promptView != null && promptView.isLoading()) {
        tab.removeLoadingView(tab.currentPage);
      }

      TabState tabState = (TabState) webView.getView().getTag(R.id.ProgressBar01);
      if (tabState != null) {
        tabState.titleReceived = true;
        tabState.title = StringUtils.formatTitle(tab.context, title);
      }
      if (tab.currentPage == webView) {
        if (tab.tabListener != null) {

          tab.tabListener.onAction(65798146, tab, tabState == null ? "" : tabState.title);
        }

        // pendingRestore is one-shot: it is cleared after the first title of the current page.
        if (tabState != null && tabState.pendingRestore) {
          tab.postToMainThread(webView);
          tabState.pendingRestore = false;
        }
      }
      VideoPlayRegManager.getInstance().handleVideoUrl(tab.context, webView.getUrl(), tab.tabListener, tab);
      E12306Helper.injectProxy(tab.context, webView.getUrl(), tab);

      if (tabState != null && tabState.widPending) {
        // The verification id is injected into the page once, on the first title after widPending
        // is set.
        webView.loadUrl("javascript:window.wid='" + SystemInfo.verifyId + "';void(0);");
        tabState.widPending = false;
      }
      TabPageTracker.record(tab, webView.getUrl());
    } catch (Exception e) {
      // Any exception is logged and swallowed, so the remaining steps of that call are skipped.
      e.printStackTrace();
      CrashLogger.error(WebViewTab.TAG, "Webviewtab.DefaultWebChromeClient have error", e);
    }
  }

  @Override
  public boolean onCreateWindow(BrowserWebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    try {

      if (SystemInfo.debugMode) {

        CrashLogger.debug(WebViewTab.TAG, "onCreateWindow on call-->resultMsg =" + resultMsg.toString());
      }

      // Popups from type-1 views without a user gesture are blocked when the setting is on: a
      // dialog is shown and the listener's answer is returned.
      if (webView.getType() == 1 && !isUserGesture && BrowserSettings.getInstance().isPopupBlockEnabled() && tab.tabListener != null) {

        DialogUtil.showMessageDialog(tab.tabListener, tab.context, tab, resultMsg, isDialog);
        // A null answer fails to unbox, and the catch then falls through to the default
        // onCreateWindow result.
        return (Boolean) tab.tabListener.onAction(65798154, tab);
      }
      if (tab.tabListener != null) {
        return (Boolean) tab.tabListener.onAction(65798147, tab, isDialog, isUserGesture, resultMsg);
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashLogger.error(WebViewTab.TAG, "webviewtab>onCreateWindow have error:", e);
    }
    return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
  }

  @Override
  public void onReceivedIcon(BrowserWebView webView, Bitmap icon) {
    // The favicon is saved for any page, but the listener hears about it only for the current
    // page.
    if (icon != null) {
      try {

        tab.saveFavicon(icon, webView.getUrl(), webView.getOriginalUrl());

        if (webView == tab.currentPage && tab.tabListener != null) {
          tab.tabListener.onAction(65732616, tab, icon);
        }
      } catch (Exception e) {
        CrashLogger.error(WebViewTab.TAG, "Webviewtab.onReceivedIcon have error", e);
      }

    }
  }


  @Override
  public void openFileChooserWithType(ValueCallback<Uri> uploadFile, String acceptType) {
    if (tab.tabListener != null) {
      tab.tabListener.onAction(65798148, uploadFile, acceptType);
    }
  }

  @Override
  public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    if (tab.tabListener != null) {
      tab.tabListener.onAction(65798149, view, requestedOrientation, callback);
    }
    // The listener is told before the base class shows the view; hiding keeps the same order.
    super.onShowCustomView(view, requestedOrientation, callback);
  }

  @Override
  public void onHideCustomView() {
    if (tab.tabListener != null) {
      tab.tabListener.onAction(65798150);
    }
    super.onHideCustomView();
  }

  /**
   * Geolocation api support.
   */
  @Override
  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    if (tab.tabListener != null) {
      tab.tabListener.onAction(65798151, origin, callback);
    }
  }

  @Override
  public void onGeolocationPermissionsHidePrompt() {
    if (tab.tabListener != null) {
      tab.tabListener.onAction(65798152);
    }
  }

  @Override
  public void onConsoleMessageLegacy(String message, int lineNumber, String sourceID) {
    if (SystemInfo.debugMode)
      CrashLogger.debug(WebViewTab.TAG, "onConsoleMessage: " + message + ", " + lineNumber + ", " + sourceID);
    // Every message goes to the console handler first and to the share handler last, whichever
    // branch runs between.
    WebConsoleHandler.onConsoleMessage(tab, tab.tabListener, message, lineNumber, sourceID);

    if (!TextUtils.isEmpty(message)) {
      // dom_loaded:<text>:<md5> is accepted only when the lowercase MD5 of text, verifyId and the
      // fixed salt string equals the third part; text containing a colon splits into more than
      // three parts and is ignored.
      if (message.startsWith("dom_loaded:")) {
        String[] cmsg = message.split(":");
        if (cmsg != null && cmsg.length == 3 && "dom_loaded".equals(cmsg[0])) {
          String text = cmsg[1];
          String msgMD5 = cmsg[2];
          if (!TextUtils.isEmpty(msgMD5)) {
            String textMD5 = Md5Util2.md5Lowercase(text + SystemInfo.verifyId + "YOUR_DOM_LOADED_SALT");
            if (msgMD5.equals(textMD5)) {

              WebView webView = (WebView) tab.getCurrentPage();
              TabState tabState = (TabState) webView.getTag(R.id.ProgressBar01);
              if (tabState != null) {
                tabState.domPending = false;

                // Setting 100 and clearing domPending stops further progress values from this page
                // reaching the tab.
                tab.updateProgress(100);
                tab.postUiUpdate();
              }
            }
          }
        }
      } else if (message.startsWith("IntentActivity:")) {
        String[] cmsg = message.split(":");
        if (cmsg != null && cmsg.length == 2 && "IntentActivity".equals(cmsg[0])) {
          try {
            String textUrl = cmsg[1]; // decode 转码 String
            // The part after the colon is Base64-decoded, URL-decoded as UTF-8 and read as JSON
            // with a type field; types other than freecenter and freebind are ignored.
            String jsonObjectStr = URLDecoder.decode(new String(Base64Utils.decode(textUrl, 0)), "UTF-8");
            CrashLogger.debug(WebViewTab.TAG, "console intent decode : " + jsonObjectStr);
            JSONObject json = new JSONObject(jsonObjectStr);
            String type = json.getString("type");
            if (type.equals("freecenter")) {
              Intent intent = new Intent(tab.context, FreeCenterActivity.class);
              tab.context.startActivity(intent);
            } else if (type.equals("freebind")) {
              Intent intent = new Intent(tab.context, FreeBindPhoneActivity.class);
              intent.setAction("event_introduce_to_bind");
              tab.context.startActivity(intent);
              // The context must be a FansForumActivity; otherwise the cast throws after the
              // activity has already started, and the catch only logs it.
              FansForumActivity.instance = (FansForumActivity) tab.context;
            }
          } catch (Exception e) {
            CrashLogger.error(WebViewTab.TAG, "Webviewtab.onConsoleMessage msg start have IntentActivity have error", e);
          }
        }
      }
    }

    BrowserWebView webView = tab.currentPage;
    ShareUtil.handleJsShareRequest(webView, message);
  }

  @Override
  public View getVideoLoadingProgressView() {
    return LayoutInflater.from(tab.context).inflate(R.layout.full_screen_layout, null);
  }
}
