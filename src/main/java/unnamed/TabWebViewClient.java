/*
 * Reacts to WebView events for one WebViewTab. It filters navigations and keeps the per-view
 * TabState, stored as the view's tag under R.id.ProgressBar01, in step with page start, visit,
 * finish and error. It also raises dialogs for form resubmission, HTTP auth and SSL errors. Most
 * overridden callbacks are wrapped in a catch that logs the exception and returns normally. State
 * passes between callbacks through static SystemInfo flags and tab fields: onPageStarted sets
 * lastActiveTime, lastUpdateTime, pendingFlag and nightModePending, which onPageFinished later
 * reads or clears. The SSL warning and the certificate dialog pass the same handler and error to
 * each other through the listener classes.
 */
package unnamed;

import android.app.Activity;
import com.qihoo.browser.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.dotting.DotUserConfigMode;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

class TabWebViewClient
  extends DefaultWebViewClient
{
  /**
   * The tab whose pages this client serves; every callback reads and writes its fields directly.
   */
  final WebViewTab tab;
  
  TabWebViewClient(WebViewTab tab)
  {
    super();
    this.tab = tab;
  }
  
  /**
   * Returns true to keep WebView from loading the url when one of the checks claims it. Otherwise
   * it stores the url as latestUrl in TabState and defers to the base class with the normalized
   * url.
   */
  @Override
  public boolean shouldOverrideUrlLoading(BrowserWebView webView, String rawUrl)
  {
    // falls back to the raw url if normalizing fails
    String url = rawUrl;
    try
    {
      if (SystemInfo.debugMode)
      {
        CrashLogger.debug(WebViewTab.TAG, "shouldOverrideUrlLoading on call url =" + rawUrl);
        View view = webView != null ? webView.getView() : null;
        FileLog.appendTypedLog(LogType.openerror, view + " shouldOverrideUrlLoading-->url = " + rawUrl, null);
      }
      // Any navigation clears the loading-image flag, so the onPageStarted that follows does not
      // add the loading view.
      if (SystemInfo.showLoadingImage) {
        SystemInfo.showLoadingImage = false;
      }
      url = StringUtils.normalizeUrl(rawUrl).trim();
      CrashLogger.debug("lbs", "url = " + url);
      // Each early true return stops the load; the checks run in this order and the first match
      // wins.
      if (url.startsWith("letvclient:")) {
        return true;
      }
      if (this.tab.isExcludedUrl(url)) {
        return true;
      }
      if (url.startsWith("snssdk")) {
        return true;
      }
      if (this.tab.handleBlankNavigation(webView, url)) {
        return true;
      }
      if (this.tab.handleDownloadCommand(webView, url, (Activity) this.tab.context)) {
        return true;
      }
      // The listener's result is cast to Boolean and unboxed, so a null return throws and ends in
      // the catch below, which falls back to the default handling.
      if ((this.tab.tabListener != null) && (((Boolean)this.tab.tabListener.invoke(65732612, this.tab, url)).booleanValue())) {
        return true;
      }
      if (StringUtils.isSpecialScheme(url)) {
        return true;
      }
      // Cleared before the interception check, so only a load handed to loadUrlInPage below leaves
      // redirecting true; onPageStarted reads the flag to notify the listener.
      SystemInfo.redirecting = false;
      
      if (this.tab.shouldIntercept(webView, url))
      {
        SystemInfo.redirecting = true;
        this.tab.loadUrlInPage(url, webView, 0);
        return true;
      }
      // onPageStarted compares this latestUrl with requestUrl to decide whether to reload the
      // current page.
      TabState tabState = (TabState)webView.getView().getTag(R.id.ProgressBar01);
      if (tabState != null) {
        tabState.latestUrl = url;
      }
    }
    catch (Exception e)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.shouldOverrideUrlLoading have error", e);
    }
    // Reached both after the checks pass and after an exception, so a failure still gets the
    // default handling.
    return super.shouldOverrideUrlLoading(webView, url);
  }
  
  /**
   * Records each history entry on the tab. For non-blank urls with a TabState, it refreshes the
   * title, injects the DOM-loaded logger, reports a fresh visit and reapplies night mode.
   */
  @Override
  public void doUpdateVisitedHistory(BrowserWebView webView, String url, boolean isReload)
  {
    try
    {
      this.tab.recordPage(webView, url);
      TabState tabState = (TabState)webView.getView().getTag(R.id.ProgressBar01);
      if ((tabState != null) && (!"about:blank".equals(url)))
      {
        tabState.displayTitle = this.tab.getCurrentTitle();
        // Only a non-reload visit to a page not marked dirty is reported; onReceivedError sets
        // dirty.
        boolean shouldReport = (!isReload) && (!tabState.dirty);
        // logs a marker to the console once the DOM has loaded
        webView.loadUrl("javascript: (function() { document.addEventListener('DOMContentLoaded',function(event){console.log('$dom_loaded:597adab68f30dfaa16590');});})();");
        if (shouldReport)
        {
          Context context = this.tab.context;
          StatsReporter.report(context, url, 0, "");
        }
        // In night mode the colors are reapplied on every history update through the main thread.
        if (ThemeManager.getInstance().isNightMode()) {
          this.tab.postToMainThread(webView);
        }
      }
    }
    catch (Exception e)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.doUpdateVisitedHistory have error", e);
    }
  }
  
  /**
   * Marks the tab blocked and the view's TabState as started, committed and loading. When the view
   * is the tab's current page, it notifies the listener, starts progress and timing, and may
   * reload. For every view with a TabState, it also sets the referrer and decides whether this
   * load is timed for the report in onPageFinished.
   */
  @Override
  public void onPageStarted(BrowserWebView webView, String url, Bitmap favicon)
  {
    try
    {
      CrashLogger.debug(WebViewTab.TAG, "SystemInfo.showLoadingImage = " + SystemInfo.showLoadingImage);
      // The loading view is added once per set flag; clearing the flag makes later starts skip it
      // until something sets it again.
      if (SystemInfo.showLoadingImage)
      {
        this.tab.showCurrentPage();
        this.tab.addLoadingView(this.tab.currentPage);
        SystemInfo.showLoadingImage = false;
      }
      if (SystemInfo.debugMode)
      {
        View view = webView != null ? webView.getView() : null;
        FileLog.appendTypedLog(LogType.openerror, view + " onPageStarted on call: url = " + url, null);
        CrashLogger.debug(WebViewTab.TAG, "onPageStarted on call -->url =" + url);
      }
      // Called with true here and with false in onPageFinished, bracketing each load.
      NightModeHelper.injectLocationHack((WebView)webView, url, true);
      this.tab.blocked = true;
      this.tab.recordPage(webView, url);
      TabState tabState = (TabState)webView.getView().getTag(R.id.ProgressBar01);
      if (tabState != null)
      {
        tabState.started = true;
        tabState.committed = true;
        tabState.loading = true;
        if (webView == this.tab.currentPage)
        {
          this.tab.pendingReload = false;
          if (this.tab.tabListener != null)
          {
            if (SystemInfo.redirecting) {
              this.tab.tabListener.invoke(65798153, this.tab);
            }
            this.tab.tabListener.invoke(65732609, this.tab, url, webView);
            if ((!"about:blank".equals(url)) && (!webView.isLoading())) {
              this.tab.updateProgress(1);
            }
            if ((!"about:blank".equals(url)) && (!tabState.dirty))
            {
              // lastActiveTime is the start stamp for the duration that onPageFinished logs.
              this.tab.lastActiveTime = System.currentTimeMillis();
              Logger.log(WebViewTab.TAG, "onPageStarted: " + url + ", time: " + this.tab.lastActiveTime);
              // In night mode the colors wait for the page to finish, through nightModePending,
              // which onPageFinished consumes; otherwise night mode is switched off right away.
              if (ThemeManager.getInstance().isNightMode()) {
                tabState.nightModePending = true;
              } else {
                webView.setNightMode(false);
              }
              String requestUrl = this.tab.trimTrailingSlash(tabState.requestUrl);
              String latestUrl = this.tab.trimTrailingSlash(tabState.latestUrl);
              // Reloads when either stored url is empty or the two match after trimTrailingSlash;
              // only a differing pair, such as a request that shouldOverrideUrlLoading saw end at
              // another latestUrl, skips the reload.
              if ((TextUtils.isEmpty(requestUrl)) || (TextUtils.isEmpty(latestUrl)) || (requestUrl.equals(latestUrl))) {
                this.tab.reloadCurrentPage();
              }
              this.tab.tabListener.invoke(66322436, this.tab, url);
            }
          }
          if (!this.tab.isCurrentUrlBlank()) {
            this.tab.onAttachedHook();
          }
        }
        // Set or reset on every start, so the flag always reflects the page now loading.
        if ((!TextUtils.isEmpty(url)) && (url.toLowerCase().startsWith("http://events.vendor.example/activity/worldcup/attention.html"))) {
          tabState.attentionPage = true;
        } else {
          tabState.attentionPage = false;
        }
        // Image blocking is applied to the tab's blank page, not to webView, and only when that
        // page is a BrowserWebView2.
        if ((this.tab.blankPage instanceof BrowserWebView2) && (!TextUtils.isEmpty(url)) && (url.toLowerCase().contains("http://forum.vendor.example/mobile/login.html")))
        {
          CrashLogger.debug(WebViewTab.TAG, "onPageStarted --> webview tab no image mode");
          this.tab.blankPage.getSettingsQ().setBlockNetworkImage(true);
        }
        this.tab.setReferrer(url);
        // pendingFlag and lastUpdateTime mark this load for the load-time report in
        // onPageFinished.
        this.tab.pendingFlag = matchesUrlList(url);
        CrashLogger.debug(WebViewTab.TAG, "" + this.tab.pendingFlag);
        if (this.tab.pendingFlag) {
          this.tab.lastUpdateTime = System.currentTimeMillis();
        }
      }
    }
    catch (Exception e)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onPageStarted have error", e);
    }
  }
  
  /**
   * Shows the error page only when the failing url matches the view's current url or either url is
   * empty, and only for the listed error codes. Any other code, or a failing url that differs from
   * a non-empty current url, is just logged or ignored.
   */
  @Override
  public void onReceivedError(BrowserWebView webView, int errorCode, String description, String failingUrl)
  {
    try
    {
      if (SystemInfo.debugMode)
      {
        View view = webView != null ? webView.getView() : null;
        FileLog.appendTypedLog(LogType.openerror, view + " errorCode = " + errorCode + " ,description = " + description + " ,failingUrl = " + failingUrl, null);
        CrashLogger.debug(WebViewTab.TAG, "onReceivedError on call -->errorCode =" + errorCode + "&description =" + description + "&failingUrl =" + failingUrl);
      }
      // Removes the loading view while the prompt view is still loading, so it does not stay over
      // the error page.
      PromptView promptView = (PromptView)((ViewGroup)webView).findViewById(R.id.local_prompt_view);
      if ((promptView != null) && (promptView.isLoading())) {
        this.tab.removeLoadingView(this.tab.currentPage);
      }
      String currentUrl = webView.getUrl();
      // Example: with current url A and failing url B, both non-empty and different, the error is
      // only logged; if they match or either is empty, the code list below decides.
      if ((!StringUtils.isEmptyUrl(currentUrl)) && (!TextUtils.isEmpty(failingUrl)) && (!TextUtils.isEmpty(currentUrl)) && (!failingUrl.equals(currentUrl)))
      {
        CrashLogger.debug(WebViewTab.TAG, "url = " + currentUrl);
      }
      else if ((errorCode == -1) || (errorCode == -2) || (errorCode == -5) || (errorCode == -6) || (errorCode == -7) || (errorCode == -8) || (errorCode == -10) || (errorCode == -12))
      {
        // Reached only for one of the listed codes; every other code leaves the page state
        // unchanged.
        this.tab.recordPage(webView, failingUrl);
        TabState tabState = (TabState)webView.getView().getTag(R.id.ProgressBar01);
        if (tabState != null)
        {
          // dirty suppresses the visit report in doUpdateVisitedHistory and the timing branch in
          // onPageStarted.
          tabState.dirty = true;
          tabState.errorCode = errorCode;
          this.tab.hasError = true;
          this.tab.showErrorPage(webView);
          if (this.tab.tabListener != null) {
            this.tab.tabListener.invoke(65732617, this.tab);
          }
          if (webView == this.tab.currentPage)
          {
            this.tab.showCurrentPage();
            // Forces the bar to 100 so progress does not stall on the error page.
            this.tab.updateProgress(100);
          }
        }
      }
    }
    catch (Exception e)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onReceivedError have error", e);
    }
  }
  
  /**
   * Asks whether to post form data again, but only while the network is connected; with no
   * connection no dialog is shown and neither message is sent.
   */
  @Override
  public void onFormResubmission(BrowserWebView webView, Message dontResend, Message resend)
  {
    try
    {
      if (DeviceUtils.isNetworkConnected())
      {
        BaseDialog dialog = new BaseDialog(this.tab.context);
        dialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new FormResubmitPositiveListener(this, resend));
        dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new FormResubmitNegativeListener(this, dontResend));
        dialog.setOnCancelListener(new FormResubmitCancelListener(this, dontResend));
        dialog.show();
      }
    }
    catch (Exception e)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onFormResubmission have error", e);
    }
  }
  
  /**
   * Does nothing more when handleBlankNavigation claims the url. Otherwise it removes the loading
   * view and finishes the TabState: it applies deferred night mode, runs the flash-finding script
   * when images and plugins are both off, and clears loading. It then completes progress for the
   * current page, loads the urls queued on view tags, and reports the load time when onPageStarted
   * marked this load.
   */
  @Override
  public void onPageFinished(BrowserWebView webView, String url)
  {
    try
    {
      if (SystemInfo.debugMode) {
        CrashLogger.debug(WebViewTab.TAG, "onPageFinished on call -->url =" + url);
      }
      if (!this.tab.handleBlankNavigation(webView, url))
      {
        if (!"about:blank".equals(url)) {
          this.tab.removeLoadingView(this.tab.currentPage);
        }
        NightModeHelper.injectLocationHack((WebView)webView, url, false);
        this.tab.recordPage(webView, url);
        TabState tabState = (TabState)webView.getView().getTag(R.id.ProgressBar01);
        if (tabState != null)
        {
          if (tabState.nightModePending)
          {
            this.tab.postToMainThread(webView);
            tabState.nightModePending = false;
          }
          if ((!this.tab.loadImages) && (!this.tab.pluginsEnabled))
          {
            String flashScript = InjectionScripts.getInstance().getFindFlashScript(this.tab.context);
            if (!TextUtils.isEmpty(flashScript)) {
              webView.evaluateJavascript(flashScript, null);
            }
          }
          tabState.loading = false;
          if (webView == this.tab.currentPage)
          {
            if ((this.tab.tabListener != null) && (!StringUtils.isEmptyUrl(url)))
            {
              CrashLogger.debug("progress", "onPageFinished=" + url);
              this.tab.tabListener.invoke(65732610, this.tab, webView);
              // Progress is set to 100 only if it is not there already.
              if (this.tab.progress != 100) {
                this.tab.updateProgress(100);
              }
            }
            if (!"about:blank".equals(url))
            {
              long now = System.currentTimeMillis();
              // Measured from the lastActiveTime set in onPageStarted. When that start skipped the
              // timing branch (blank url or an error), the value spans from an earlier load.
              Logger.log(WebViewTab.TAG, "onPageFinished: " + url + ", time: " + System.currentTimeMillis() + ", duration: " + (now - this.tab.lastActiveTime));
            }
            this.tab.showCurrentPage();
            this.tab.onErrorHook(url);
          }
          // urls queued on the view to be loaded once the page has finished
          if (webView.getView().getTag(R.integer.tab_web_view_client_on_page_finished_tag) != null) {
            // The first tag is loaded before the second, and neither tag is cleared here, so both
            // load again on every later finish while set.
            webView.loadUrl((String)webView.getView().getTag(R.integer.tab_web_view_client_on_page_finished_tag));
          }
          if (webView.getView().getTag(R.integer.tab_web_view_client_on_page_finished_tag_2) != null) {
            webView.loadUrl((String)webView.getView().getTag(R.integer.tab_web_view_client_on_page_finished_tag_2));
          }
          webView.getWebViewConfig().javascriptEnabled = false;
          this.tab.postUiUpdate();
          if (this.tab.pendingFlag)
          {
            // elapsed runs from the latest matching start: a start at 1000 ms and a finish at 3500
            // ms reports 2500.
            long elapsed = System.currentTimeMillis() - this.tab.lastUpdateTime;
            StatsReporter.reportPageLoad(url, elapsed);
            CrashLogger.info("WebViewTab", url + "<----->" + elapsed);
          }
        }
      }
    }
    catch (Exception e)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onPageFinished have error", e);
    }
  }
  
  /**
   * Returns true only when the dot config exists, its switch equals 1, and the url contains any
   * white-list entry as a substring. A missing config, a switch value other than 1, a null list or
   * no match gives false. Example: with the list ["news", "video"], the url "site/video/1" fails
   * the first entry and matches the second, so the result is true.
   */
  private boolean matchesUrlList(String url)
  {
    DotUserConfigMode config = AppConfigState.dotConfig;
    if ((config != null) && (config.getDotSwitch() == 1))
    {
      List<String> whiteList = config.getWhiteList();
      if (whiteList != null)
      {
        Iterator<String> iterator = whiteList.iterator();
        do
        {
          if (!iterator.hasNext()) {
            return false;
          }
        } while (!url.contains(iterator.next()));
        return true;
      }
    }
    return false;
  }
  
  /**
   * Tries saved credentials first, and only when the handler allows them; a stored pair is used
   * only if it has exactly two entries and both are non-null. Otherwise a visible tab with a
   * listener hands the prompt to the listener, and a hidden tab or one without a listener cancels
   * the request.
   */
  @Override
  public void onReceivedHttpAuthRequest(BrowserWebView webView, HttpAuthHandler handler, String host, String realm)
  {
    String username = null;
    String password = null;
    if ((handler.useHttpAuthUsernamePassword()) && (webView != null))
    {
      String[] credentials = webView.getHttpAuthUsernamePassword(host, realm);
      if ((credentials != null) && (credentials.length == 2))
      {
        username = credentials[0];
        password = credentials[1];
      }
    }
    if ((username != null) && (password != null))
    {
      handler.proceed(username, password);
      return;
    }
    if ((!this.tab.hidden) && (this.tab.tabListener != null))
    {
      this.tab.tabListener.invoke(65732618, handler, host, realm, null, null, null, 0, webView);
      return;
    }
    handler.cancel();
  }
  
  /**
   * Debounces zoom changes: each call drops any pending message 4 and posts a new one 500 ms later
   * carrying the view, so only the last change in a burst is handled. Blank pages and tabs without
   * a handler are ignored.
   */
  @Override
  public void onScaleChanged(BrowserWebView webView, float oldScale, float newScale)
  {
    if ((!StringUtils.isBlankUrl(WebViewTab.getPageUrl(webView))) && (this.tab.handler != null))
    {
      CrashLogger.debug("info", "----current scale:" + newScale + " old scale:" + oldScale);
      this.tab.handler.removeMessages(4);
      Message message = Message.obtain(this.tab.handler, 4);
      message.obj = webView;
      this.tab.handler.sendMessageDelayed(message, 500L);
    }
  }
  
  /**
   * Hidden tabs cancel the request at once. Otherwise a warning dialog shows the message for the
   * last matched error and offers proceed, view certificate and cancel. Each choice is answered by
   * a listener that holds the handler, and the certificate path can call this method again.
   */
  @Override
  public void onReceivedSslError(BrowserWebView webView, SslErrorHandler handler, SslError error)
  {
    try
    {
      // Stays 0 when none of the four checked errors is set, which leaves the message empty.
      int messageId = 0;
      if (this.tab.hidden)
      {
        handler.cancel();
        return;
      }
      LayoutInflater inflater = LayoutInflater.from(this.tab.context);
      LinearLayout errorList = (LinearLayout)inflater.inflate(R.layout.tab_web_view_client_local_linear_layout, null).findViewById(R.id.local_linear_layout);
      if (error.hasError(SslError.SSL_UNTRUSTED))
      {
        LinearLayout item = (LinearLayout)inflater.inflate(R.layout.tab_web_view_client_local_item, null);
        ((TextView)item.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client);
        errorList.addView(item);
        messageId = R.string.on_received_ssl_error_tab_web_view_client;
      }
      if (error.hasError(SslError.SSL_IDMISMATCH))
      {
        LinearLayout item = (LinearLayout)inflater.inflate(R.layout.tab_web_view_client_local_item, null);
        ((TextView)item.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_2);
        errorList.addView(item);
        messageId = R.string.on_received_ssl_error_tab_web_view_client_2;
      }
      if (error.hasError(SslError.SSL_EXPIRED))
      {
        LinearLayout item = (LinearLayout)inflater.inflate(R.layout.tab_web_view_client_local_item, null);
        ((TextView)item.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_3);
        errorList.addView(item);
        messageId = R.string.on_received_ssl_error_tab_web_view_client_3;
      }
      if (error.hasError(SslError.SSL_NOTYETVALID))
      {
        LinearLayout item = (LinearLayout)inflater.inflate(R.layout.tab_web_view_client_local_item, null);
        ((TextView)item.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_4);
        errorList.addView(item);
        messageId = R.string.on_received_ssl_error_tab_web_view_client_4;
      }
      // the message shows the last matched error, i.e. the lowest error code
      String message = messageId != 0 ? this.tab.context.getResources().getString(messageId) : "";
      BaseDialog dialog = new BaseDialog(this.tab.context);
      dialog.setTitle(R.string.tab_web_view_client_local_base_dialog_title);
      dialog.setContentLayout(R.layout.tab_web_view_client_content_layout);
      ((TextView)dialog.findViewById(R.id.on_received_ssl_error_text)).setText(message);
      dialog.setPositiveButton(R.string.tab_web_view_client_local_base_dialog_ok, new SslProceedListener(this, handler));
      dialog.setNeutralButton(R.string.tab_web_view_client_neutral_button, new ViewCertificateListener(this, webView, handler, error));
      dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new SslCancelListener(this, handler));
      // Cancelling the dialog without a button also cancels the handler, so the request still gets
      // an answer.
      dialog.setOnCancelListener(new SslCancelOnCancelListener(this, handler));
      dialog.show();
    }
    catch (Exception e)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onReceivedSslError have error", e);
    }
  }
  
  /**
   * Builds the certificate details dialog from the error's certificate and lists each flagged
   * error beneath it; OK returns to the SSL warning through ReturnToSslErrorListener. With no
   * certificate nothing is shown, and cancelling this dialog only closes it without answering the
   * handler.
   */
  @SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi", "NewApi", "NewApi"})
  void showSslErrorDialog(BrowserWebView webView, SslErrorHandler handler, SslError error)
  {
    try
    {
      View view = createCertificateView(error.getCertificate());
      if (view != null)
      {
        LayoutInflater inflater = LayoutInflater.from(this.tab.context);
        LinearLayout errorList = (LinearLayout)view.findViewById(R.id.local_linear_layout);
        // each error gets its own row in the list
        if (error.hasError(SslError.SSL_UNTRUSTED))
        {
          // Inflating with the list as parent but attach set to false gives the row the list's
          // layout params before addView.
          LinearLayout item = (LinearLayout)inflater.inflate(R.layout.tab_web_view_client_local_item, errorList, false);
          ((TextView)item.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client);
          errorList.addView(item);
        }
        if (error.hasError(SslError.SSL_IDMISMATCH))
        {
          LinearLayout item = (LinearLayout)inflater.inflate(R.layout.tab_web_view_client_local_item, errorList, false);
          ((TextView)item.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_2);
          errorList.addView(item);
        }
        if (error.hasError(SslError.SSL_EXPIRED))
        {
          LinearLayout item = (LinearLayout)inflater.inflate(R.layout.tab_web_view_client_local_item, errorList, false);
          ((TextView)item.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_3);
          errorList.addView(item);
        }
        if (error.hasError(SslError.SSL_NOTYETVALID))
        {
          LinearLayout item = (LinearLayout)inflater.inflate(R.layout.tab_web_view_client_local_item, errorList, false);
          ((TextView)item.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_4);
          errorList.addView(item);
        }
        new AlertDialog.Builder(this.tab.context).setTitle(R.string.tab_web_view_client_tab_title).setIcon(R.drawable.tab_web_view_client_icon).setView(view)
          .setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new ReturnToSslErrorListener(this, webView, handler, error))
          .setOnCancelListener(new DismissOnCancelListener(this)).show();
      }
    }
    catch (Exception e)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onReceivedSslError have error", e);
    }
  }
  
  /**
   * Returns null for a null certificate, which makes showSslErrorDialog skip its dialog. Otherwise
   * it fills the subject and issuer name fields when each name is present, and fills the validity
   * dates through formatDate.
   */
  @SuppressLint({"NewApi", "NewApi"})
  private View createCertificateView(SslCertificate certificate)
  {
    View view = null;
    if (certificate != null)
    {
      view = LayoutInflater.from(this.tab.context).inflate(R.layout.tab_web_view_client_local_view, null);
      SslCertificate.DName issuedTo = certificate.getIssuedTo();
      if (issuedTo != null)
      {
        ((TextView)view.findViewById(R.id.create_certificate_view_text)).setText(issuedTo.getCName());
        ((TextView)view.findViewById(R.id.create_certificate_view_text_2)).setText(issuedTo.getOName());
        ((TextView)view.findViewById(R.id.create_certificate_view_text_3)).setText(issuedTo.getUName());
      }
      SslCertificate.DName issuedBy = certificate.getIssuedBy();
      if (issuedBy != null)
      {
        ((TextView)view.findViewById(R.id.create_certificate_view_text_4)).setText(issuedBy.getCName());
        ((TextView)view.findViewById(R.id.create_certificate_view_text_5)).setText(issuedBy.getOName());
        ((TextView)view.findViewById(R.id.create_certificate_view_text_6)).setText(issuedBy.getUName());
      }
      String validFrom = formatDate(certificate.getValidNotBeforeDate());
      ((TextView)view.findViewById(R.id.create_certificate_view_text_7)).setText(validFrom);
      String validUntil = formatDate(certificate.getValidNotAfterDate());
      ((TextView)view.findViewById(R.id.create_certificate_view_text_8)).setText(validUntil);
    }
    return view;
  }
  
  /**
   * Formats the date with the device's short date format for the tab context. A null date or a
   * null result gives an empty string, so setText never receives null.
   */
  private String formatDate(Date date)
  {
    String formatted;
    if (date == null)
    {
      formatted = "";
    }
    else
    {
      formatted = DateFormat.getDateFormat(this.tab.context).format(date);
      if (formatted == null) {
        formatted = "";
      }
    }
    return formatted;
  }
}
