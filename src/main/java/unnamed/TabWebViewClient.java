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

import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.dotting.DotUserConfigMode;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Tab-level WebView callbacks. They keep the TabState tagged on each view in step with navigation,
 * drive progress and tab events, and ask the user about form resubmission, SSL errors and HTTP
 * auth.
 */
class TabWebViewClient
  extends DefaultWebViewClient
{
  final WebViewTab tab;
  
  TabWebViewClient(WebViewTab paramWebViewTab)
  {
    super();
    this.tab = paramWebViewTab;
  }
  
  /**
   * Returns true to consume the url. The checks run in order and the first match wins, so a url
   * caught early never reaches the later checks. Anything not consumed goes to the base class,
   * even after an exception.
   */
  @Override
  public boolean shouldOverrideUrlLoading(BrowserWebView paramBrowserWebView, String paramString)
  {
    // falls back to the raw url if normalizing fails
    String url = paramString;
    try
    {
      if (SystemInfo.debugMode)
      {
        CrashLogger.debug(WebViewTab.TAG, "shouldOverrideUrlLoading on call url =" + paramString);
        View localView = paramBrowserWebView != null ? paramBrowserWebView.getView() : null;
        FileLog.appendTypedLog(LogType.openerror, localView + " shouldOverrideUrlLoading-->url = " + paramString, null);
      }
      // Clearing this here means a navigation that passes through this method skips the loading
      // image and shield view that onPageStarted would set up.
      if (SystemInfo.showLoadingImage) {
        SystemInfo.showLoadingImage = false;
      }
      url = StringUtils.normalizeUrl(paramString).trim();
      CrashLogger.debug("lbs", "url = " + url);
      if (url.startsWith("letvclient:")) {
        return true;
      }
      if (this.tab.isExcludedUrl(url)) {
        return true;
      }
      if (url.startsWith("snssdk")) {
        return true;
      }
      if (this.tab.handleBlankNavigation(paramBrowserWebView, url)) {
        return true;
      }
      if (this.tab.handleDownloadCommand(paramBrowserWebView, url, (Activity) this.tab.context)) {
        return true;
      }
      if ((this.tab.tabListener != null) && (((Boolean)this.tab.tabListener.invoke(65732612, this.tab, url)).booleanValue())) {
        return true;
      }
      if (StringUtils.isSpecialScheme(url)) {
        return true;
      }
      // Reset for every url that gets this far. onPageStarted reads it to send the redirect event
      // only for loads started by the same-target branch below.
      SystemInfo.redirecting = false;
      
      if (this.tab.shouldIntercept(paramBrowserWebView, url))
      {
        SystemInfo.redirecting = true;
        this.tab.loadUrlInPage(url, paramBrowserWebView, 0);
        return true;
      }
      // Only urls that fall through to the base class are recorded as the current url.
      // onPageStarted compares that value with the initial url.
      TabState localTabState = (TabState)paramBrowserWebView.getView().getTag(R.id.ProgressBar01);
      if (localTabState != null) {
        localTabState.latestUrl = url;
      }
    }
    catch (Exception localException)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.shouldOverrideUrlLoading have error", localException);
    }
    return super.shouldOverrideUrlLoading(paramBrowserWebView, url);
  }
  
  /**
   * about:blank never touches the tab state. A visit is reported only when the flag is false and
   * the state has no error.
   */
  @Override
  public void doUpdateVisitedHistory(BrowserWebView paramBrowserWebView, String paramString, boolean paramBoolean)
  {
    try
    {
      this.tab.recordPage(paramBrowserWebView, paramString);
      TabState localTabState = (TabState)paramBrowserWebView.getView().getTag(R.id.ProgressBar01);
      if ((localTabState != null) && (!"about:blank".equals(paramString)))
      {
        localTabState.displayTitle = this.tab.getCurrentTitle();
        boolean bool = (!paramBoolean) && (!localTabState.dirty);
        // logs a marker to the console once the DOM has loaded
        paramBrowserWebView.loadUrl("javascript: (function() { document.addEventListener('DOMContentLoaded',function(event){console.log('$dom_loaded:597adab68f30dfaa16590');});})();");
        if (bool)
        {
          Context localContext = this.tab.context;
          StatsReporter.report(localContext, paramString, 0, "");
        }
        if (ThemeManager.getInstance().isNightMode()) {
          this.tab.postToMainThread(paramBrowserWebView);
        }
      }
    }
    catch (Exception localException)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.doUpdateVisitedHistory have error", localException);
    }
  }
  
  /**
   * Marks the state as started, committed and loading. Tab events, progress and timing run only
   * for the tab's current page. about:blank or a state with an error skips the timing and refresh
   * checks.
   */
  @Override
  public void onPageStarted(BrowserWebView paramBrowserWebView, String paramString, Bitmap paramBitmap)
  {
    try
    {
      CrashLogger.debug(WebViewTab.TAG, "SystemInfo.showLoadingImage = " + SystemInfo.showLoadingImage);
      if (SystemInfo.showLoadingImage)
      {
        this.tab.showCurrentPage();
        this.tab.addLoadingView(this.tab.currentPage);
        SystemInfo.showLoadingImage = false;
      }
      if (SystemInfo.debugMode)
      {
        View localView = paramBrowserWebView != null ? paramBrowserWebView.getView() : null;
        FileLog.appendTypedLog(LogType.openerror, localView + " onPageStarted on call: url = " + paramString, null);
        CrashLogger.debug(WebViewTab.TAG, "onPageStarted on call -->url =" + paramString);
      }
      NightModeHelper.injectLocationHack((WebView)paramBrowserWebView, paramString, true);
      this.tab.blocked = true;
      this.tab.recordPage(paramBrowserWebView, paramString);
      TabState localTabState = (TabState)paramBrowserWebView.getView().getTag(R.id.ProgressBar01);
      if (localTabState != null)
      {
        localTabState.started = true;
        localTabState.committed = true;
        localTabState.loading = true;
        if (paramBrowserWebView == this.tab.currentPage)
        {
          this.tab.pendingReload = false;
          if (this.tab.tabListener != null)
          {
            if (SystemInfo.redirecting) {
              this.tab.tabListener.invoke(65798153, this.tab);
            }
            this.tab.tabListener.invoke(65732609, this.tab, paramString, paramBrowserWebView);
            // Progress starts at 1 only when the view does not yet report that it is loading.
            if ((!"about:blank".equals(paramString)) && (!paramBrowserWebView.isLoading())) {
              this.tab.updateProgress(1);
            }
            if ((!"about:blank".equals(paramString)) && (!localTabState.dirty))
            {
              // Start time for the duration logged in onPageFinished. For example, set at 10000 ms
              // and finished at 11500 ms, it logs 1500.
              this.tab.lastActiveTime = System.currentTimeMillis();
              Logger.log(WebViewTab.TAG, "onPageStarted: " + paramString + ", time: " + this.tab.lastActiveTime);
              if (ThemeManager.getInstance().isNightMode()) {
                // Night mode is applied later, in onPageFinished, which also clears this flag.
                localTabState.nightModePending = true;
              } else {
                paramBrowserWebView.setNightMode(false);
              }
              String requestUrl = this.tab.trimTrailingSlash(localTabState.requestUrl);
              String latestUrl = this.tab.trimTrailingSlash(localTabState.latestUrl);
              // Refreshes when either sanitized url is empty or the two are equal. Only two
              // different non-empty urls skip the refresh.
              if ((TextUtils.isEmpty(requestUrl)) || (TextUtils.isEmpty(latestUrl)) || (requestUrl.equals(latestUrl))) {
                this.tab.reloadCurrentPage();
              }
              this.tab.tabListener.invoke(66322436, this.tab, paramString);
            }
          }
          if (!this.tab.isCurrentUrlBlank()) {
            this.tab.onAttachedHook();
          }
        }
        // Case-insensitive prefix match. Every other url resets the flag, so it never carries over
        // from an earlier page.
        if ((!TextUtils.isEmpty(paramString)) && (paramString.toLowerCase().startsWith("http://events.vendor.example/activity/worldcup/attention.html"))) {
          localTabState.attentionPage = true;
        } else {
          localTabState.attentionPage = false;
        }
        // Applies only to a preloaded page of type BrowserWebView2. The match is a
        // case-insensitive substring test.
        if ((this.tab.blankPage instanceof BrowserWebView2) && (!TextUtils.isEmpty(paramString)) && (paramString.toLowerCase().contains("http://forum.vendor.example/mobile/login.html")))
        {
          CrashLogger.debug(WebViewTab.TAG, "onPageStarted --> webview tab no image mode");
          this.tab.blankPage.getSettingsQ().setBlockNetworkImage(true);
        }
        this.tab.setReferrer(paramString);
        // Starts the timed load. onPageFinished reports elapsed time only while this flag is set.
        // For example, started at 5000 ms and finished at 5800 ms, it reports 800.
        this.tab.pendingFlag = matchesUrlList(paramString);
        CrashLogger.debug(WebViewTab.TAG, "" + this.tab.pendingFlag);
        if (this.tab.pendingFlag) {
          this.tab.lastUpdateTime = System.currentTimeMillis();
        }
      }
    }
    catch (Exception localException)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onPageStarted have error", localException);
    }
  }
  
  /**
   * An error for a url other than the one the view shows is only logged. The error page appears
   * only for the listed codes, and any other code is ignored.
   */
  @Override
  public void onReceivedError(BrowserWebView paramBrowserWebView, int errorCode, String description, String failingUrl)
  {
    try
    {
      if (SystemInfo.debugMode)
      {
        View localView = paramBrowserWebView != null ? paramBrowserWebView.getView() : null;
        FileLog.appendTypedLog(LogType.openerror, localView + " errorCode = " + errorCode + " ,description = " + description + " ,failingUrl = " + failingUrl, null);
        CrashLogger.debug(WebViewTab.TAG, "onReceivedError on call -->errorCode =" + errorCode + "&description =" + description + "&failingUrl =" + failingUrl);
      }
      PromptView localPromptView = (PromptView)((ViewGroup)paramBrowserWebView).findViewById(R.id.local_prompt_view);
      if ((localPromptView != null) && (localPromptView.isLoading())) {
        this.tab.removeLoadingView(this.tab.currentPage);
      }
      String currentUrl = paramBrowserWebView.getUrl();
      // The failing url differs from the view's non-empty current url, so the page is left as it
      // is.
      if ((!StringUtils.isEmptyUrl(currentUrl)) && (!TextUtils.isEmpty(failingUrl)) && (!TextUtils.isEmpty(currentUrl)) && (!failingUrl.equals(currentUrl)))
      {
        CrashLogger.debug(WebViewTab.TAG, "url = " + currentUrl);
      }
      else if ((errorCode == -1) || (errorCode == -2) || (errorCode == -5) || (errorCode == -6) || (errorCode == -7) || (errorCode == -8) || (errorCode == -10) || (errorCode == -12))
      {
        this.tab.recordPage(paramBrowserWebView, failingUrl);
        TabState localTabState = (TabState)paramBrowserWebView.getView().getTag(R.id.ProgressBar01);
        if (localTabState != null)
        {
          localTabState.dirty = true;
          localTabState.errorCode = errorCode;
          this.tab.hasError = true;
          this.tab.showErrorPage(paramBrowserWebView);
          if (this.tab.tabListener != null) {
            this.tab.tabListener.invoke(65732617, this.tab);
          }
          if (paramBrowserWebView == this.tab.currentPage)
          {
            this.tab.showCurrentPage();
            // Progress jumps to 100 so the bar completes even though the load failed.
            this.tab.updateProgress(100);
          }
        }
      }
    }
    catch (Exception localException)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onReceivedError have error", localException);
    }
  }
  
  /**
   * When offline, no dialog is shown and neither message is sent.
   */
  @Override
  public void onFormResubmission(BrowserWebView paramBrowserWebView, Message dontResend, Message resend)
  {
    try
    {
      if (DeviceUtils.isNetworkConnected())
      {
        BaseDialog localBaseDialog = new BaseDialog(this.tab.context);
        localBaseDialog.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new FormResubmitPositiveListener(this, resend));
        localBaseDialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new FormResubmitNegativeListener(this, dontResend));
        localBaseDialog.setOnCancelListener(new FormResubmitCancelListener(this, dontResend));
        localBaseDialog.show();
      }
    }
    catch (Exception localException)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onFormResubmission have error", localException);
    }
  }
  
  /**
   * Does nothing when handleBlankPage takes the url. Otherwise it clears loading, finishes
   * progress for the current page, then loads any urls queued in the view's tags.
   */
  @Override
  public void onPageFinished(BrowserWebView paramBrowserWebView, String paramString)
  {
    try
    {
      if (SystemInfo.debugMode) {
        CrashLogger.debug(WebViewTab.TAG, "onPageFinished on call -->url =" + paramString);
      }
      if (!this.tab.handleBlankNavigation(paramBrowserWebView, paramString))
      {
        if (!"about:blank".equals(paramString)) {
          this.tab.removeLoadingView(this.tab.currentPage);
        }
        NightModeHelper.injectLocationHack((WebView)paramBrowserWebView, paramString, false);
        this.tab.recordPage(paramBrowserWebView, paramString);
        TabState localTabState = (TabState)paramBrowserWebView.getView().getTag(R.id.ProgressBar01);
        if (localTabState != null)
        {
          // Applies the night mode deferred from onPageStarted exactly once.
          if (localTabState.nightModePending)
          {
            this.tab.postToMainThread(paramBrowserWebView);
            localTabState.nightModePending = false;
          }
          // The flash-finding script runs only when both loadImages and popupBlock are off, and
          // only if the script is non-empty.
          if ((!this.tab.loadImages) && (!this.tab.pluginsEnabled))
          {
            String flashScript = InjectionScripts.getInstance().getFindFlashScript(this.tab.context);
            if (!TextUtils.isEmpty(flashScript)) {
              paramBrowserWebView.evaluateJavascript(flashScript, null);
            }
          }
          localTabState.loading = false;
          if (paramBrowserWebView == this.tab.currentPage)
          {
            if ((this.tab.tabListener != null) && (!StringUtils.isEmptyUrl(paramString)))
            {
              CrashLogger.debug("progress", "onPageFinished=" + paramString);
              this.tab.tabListener.invoke(65732610, this.tab, paramBrowserWebView);
              // Skips a second update when progress has already reached 100.
              if (this.tab.progress != 100) {
                this.tab.updateProgress(100);
              }
            }
            if (!"about:blank".equals(paramString))
            {
              long now = System.currentTimeMillis();
              // Measured from the lastActiveTime set in onPageStarted. When that start skipped the
              // timing branch (blank url or an error), the value spans from an earlier load.
              Logger.log(WebViewTab.TAG, "onPageFinished: " + paramString + ", time: " + System.currentTimeMillis() + ", duration: " + (now - this.tab.lastActiveTime));
            }
            this.tab.showCurrentPage();
            this.tab.onErrorHook(paramString);
          }
          // urls queued on the view to be loaded once the page has finished
          if (paramBrowserWebView.getView().getTag(R.integer.tab_web_view_client_on_page_finished_tag) != null) {
            paramBrowserWebView.loadUrl((String)paramBrowserWebView.getView().getTag(R.integer.tab_web_view_client_on_page_finished_tag));
          }
          if (paramBrowserWebView.getView().getTag(R.integer.tab_web_view_client_on_page_finished_tag_2) != null) {
            paramBrowserWebView.loadUrl((String)paramBrowserWebView.getView().getTag(R.integer.tab_web_view_client_on_page_finished_tag_2));
          }
          paramBrowserWebView.getWebViewConfig().javascriptEnabled = false;
          this.tab.postUiUpdate();
          if (this.tab.pendingFlag)
          {
            // Milliseconds since onPageStarted set lastUpdateTime. The flag is not cleared here;
            // the next onPageStarted recomputes it.
            long elapsed = System.currentTimeMillis() - this.tab.lastUpdateTime;
            StatsReporter.reportPageLoad(paramString, elapsed);
            CrashLogger.info("WebViewTab", paramString + "<----->" + elapsed);
          }
        }
      }
    }
    catch (Exception localException)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onPageFinished have error", localException);
    }
  }
  
  /**
   * True only when the config exists, its switch is 1, its white list is non-null, and some entry
   * is a substring of the url. An empty list gives false.
   */
  private boolean matchesUrlList(String paramString)
  {
    DotUserConfigMode localDotUserConfigMode = AppConfigState.dotConfig;
    if ((localDotUserConfigMode != null) && (localDotUserConfigMode.getDotSwitch() == 1))
    {
      List<String> localList = localDotUserConfigMode.getWhiteList();
      if (localList != null)
      {
        Iterator<String> localIterator = localList.iterator();
        do
        {
          if (!localIterator.hasNext()) {
            return false;
          }
        } while (!paramString.contains(localIterator.next()));
        return true;
      }
    }
    return false;
  }
  
  /**
   * Stored credentials are used only when the handler allows it and both name and password are
   * present. Otherwise, in full-screen mode with a listener, the request goes to the listener. In
   * every other case it is cancelled.
   */
  @Override
  public void onReceivedHttpAuthRequest(BrowserWebView paramBrowserWebView, HttpAuthHandler paramHttpAuthHandler, String host, String realm)
  {
    String username = null;
    String password = null;
    if ((paramHttpAuthHandler.useHttpAuthUsernamePassword()) && (paramBrowserWebView != null))
    {
      String[] localArrayOfString = paramBrowserWebView.getHttpAuthUsernamePassword(host, realm);
      if ((localArrayOfString != null) && (localArrayOfString.length == 2))
      {
        username = localArrayOfString[0];
        password = localArrayOfString[1];
      }
    }
    if ((username != null) && (password != null))
    {
      paramHttpAuthHandler.proceed(username, password);
      return;
    }
    if ((!this.tab.hidden) && (this.tab.tabListener != null))
    {
      this.tab.tabListener.invoke(65732618, paramHttpAuthHandler, host, realm, null, null, null, 0, paramBrowserWebView);
      return;
    }
    paramHttpAuthHandler.cancel();
  }
  
  /**
   * Debounce: each change drops the pending message 4 and posts a new one 500 ms later. A pinch
   * firing at 0, 200 and 400 ms yields one message at 900 ms. Blank pages are skipped.
   */
  @Override
  public void onScaleChanged(BrowserWebView paramBrowserWebView, float oldScale, float newScale)
  {
    if ((!StringUtils.isBlankUrl(WebViewTab.getPageUrl(paramBrowserWebView))) && (this.tab.handler != null))
    {
      CrashLogger.debug("info", "----current scale:" + newScale + " old scale:" + oldScale);
      this.tab.handler.removeMessages(4);
      Message localMessage = Message.obtain(this.tab.handler, 4);
      localMessage.obj = paramBrowserWebView;
      this.tab.handler.sendMessageDelayed(localMessage, 500L);
    }
  }
  
  /**
   * Outside full-screen mode the error is cancelled without a prompt. Each dialog button answers
   * the handler, except view certificate, which passes it on.
   */
  @Override
  public void onReceivedSslError(BrowserWebView paramBrowserWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    try
    {
      int messageId = 0;
      if (this.tab.hidden)
      {
        paramSslErrorHandler.cancel();
        return;
      }
      LayoutInflater localLayoutInflater = LayoutInflater.from(this.tab.context);
      LinearLayout localLinearLayout = (LinearLayout)localLayoutInflater.inflate(R.layout.tab_web_view_client_local_linear_layout, null).findViewById(R.id.local_linear_layout);
      if (paramSslError.hasError(SslError.SSL_UNTRUSTED))
      {
        LinearLayout localItem = (LinearLayout)localLayoutInflater.inflate(R.layout.tab_web_view_client_local_item, null);
        ((TextView)localItem.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client);
        localLinearLayout.addView(localItem);
        messageId = R.string.on_received_ssl_error_tab_web_view_client;
      }
      if (paramSslError.hasError(SslError.SSL_IDMISMATCH))
      {
        LinearLayout localItem = (LinearLayout)localLayoutInflater.inflate(R.layout.tab_web_view_client_local_item, null);
        ((TextView)localItem.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_2);
        localLinearLayout.addView(localItem);
        messageId = R.string.on_received_ssl_error_tab_web_view_client_2;
      }
      if (paramSslError.hasError(SslError.SSL_EXPIRED))
      {
        LinearLayout localItem = (LinearLayout)localLayoutInflater.inflate(R.layout.tab_web_view_client_local_item, null);
        ((TextView)localItem.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_3);
        localLinearLayout.addView(localItem);
        messageId = R.string.on_received_ssl_error_tab_web_view_client_3;
      }
      if (paramSslError.hasError(SslError.SSL_NOTYETVALID))
      {
        LinearLayout localItem = (LinearLayout)localLayoutInflater.inflate(R.layout.tab_web_view_client_local_item, null);
        ((TextView)localItem.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_4);
        localLinearLayout.addView(localItem);
        messageId = R.string.on_received_ssl_error_tab_web_view_client_4;
      }
      // the message shows the last matched error, i.e. the lowest error code
      String message = messageId != 0 ? this.tab.context.getResources().getString(messageId) : "";
      BaseDialog localBaseDialog = new BaseDialog(this.tab.context);
      localBaseDialog.setTitle(R.string.tab_web_view_client_local_base_dialog_title);
      localBaseDialog.setContentLayout(R.layout.tab_web_view_client_content_layout);
      ((TextView)localBaseDialog.findViewById(R.id.on_received_ssl_error_text)).setText(message);
      localBaseDialog.setPositiveButton(R.string.tab_web_view_client_local_base_dialog_ok, new SslProceedListener(this, paramSslErrorHandler));
      localBaseDialog.setNeutralButton(R.string.tab_web_view_client_neutral_button, new ViewCertificateListener(this, paramBrowserWebView, paramSslErrorHandler, paramSslError));
      localBaseDialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new SslCancelListener(this, paramSslErrorHandler));
      localBaseDialog.setOnCancelListener(new SslCancelOnCancelListener(this, paramSslErrorHandler));
      localBaseDialog.show();
    }
    catch (Exception localException)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onReceivedSslError have error", localException);
    }
  }
  
  /**
   * Certificate details dialog opened from the SSL warning. OK reopens the warning with the same
   * handler. With no certificate, nothing is shown.
   */
  @SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi", "NewApi", "NewApi"})
  void showSslErrorDialog(BrowserWebView paramBrowserWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    try
    {
      View localView = createCertificateView(paramSslError.getCertificate());
      if (localView != null)
      {
        LayoutInflater localLayoutInflater = LayoutInflater.from(this.tab.context);
        LinearLayout localLinearLayout = (LinearLayout)localView.findViewById(R.id.local_linear_layout);
        // each error gets its own row in the list
        if (paramSslError.hasError(SslError.SSL_UNTRUSTED))
        {
          // Inflating against the list without attaching gives each row the list's layout params.
          LinearLayout localItem = (LinearLayout)localLayoutInflater.inflate(R.layout.tab_web_view_client_local_item, localLinearLayout, false);
          ((TextView)localItem.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client);
          localLinearLayout.addView(localItem);
        }
        if (paramSslError.hasError(SslError.SSL_IDMISMATCH))
        {
          LinearLayout localItem = (LinearLayout)localLayoutInflater.inflate(R.layout.tab_web_view_client_local_item, localLinearLayout, false);
          ((TextView)localItem.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_2);
          localLinearLayout.addView(localItem);
        }
        if (paramSslError.hasError(SslError.SSL_EXPIRED))
        {
          LinearLayout localItem = (LinearLayout)localLayoutInflater.inflate(R.layout.tab_web_view_client_local_item, localLinearLayout, false);
          ((TextView)localItem.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_3);
          localLinearLayout.addView(localItem);
        }
        if (paramSslError.hasError(SslError.SSL_NOTYETVALID))
        {
          LinearLayout localItem = (LinearLayout)localLayoutInflater.inflate(R.layout.tab_web_view_client_local_item, localLinearLayout, false);
          ((TextView)localItem.findViewById(R.id.on_received_ssl_error_text_2)).setText(R.string.on_received_ssl_error_tab_web_view_client_4);
          localLinearLayout.addView(localItem);
        }
        new AlertDialog.Builder(this.tab.context).setTitle(R.string.tab_web_view_client_tab_title).setIcon(R.drawable.tab_web_view_client_icon).setView(localView)
          .setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new ReturnToSslErrorListener(this, paramBrowserWebView, paramSslErrorHandler, paramSslError))
          .setOnCancelListener(new DismissOnCancelListener(this)).show();
      }
    }
    catch (Exception localException)
    {
      CrashLogger.error(WebViewTab.TAG, "webviewtab.onReceivedSslError have error", localException);
    }
  }
  
  /**
   * A null certificate gives a null view. Issued-to and issued-by fields keep their layout text
   * when that name is null. Dates go through formatDate.
   */
  @SuppressLint({"NewApi", "NewApi"})
  private View createCertificateView(SslCertificate paramSslCertificate)
  {
    View localView = null;
    if (paramSslCertificate != null)
    {
      localView = LayoutInflater.from(this.tab.context).inflate(R.layout.tab_web_view_client_local_view, null);
      SslCertificate.DName localIssuedTo = paramSslCertificate.getIssuedTo();
      if (localIssuedTo != null)
      {
        ((TextView)localView.findViewById(R.id.create_certificate_view_text)).setText(localIssuedTo.getCName());
        ((TextView)localView.findViewById(R.id.create_certificate_view_text_2)).setText(localIssuedTo.getOName());
        ((TextView)localView.findViewById(R.id.create_certificate_view_text_3)).setText(localIssuedTo.getUName());
      }
      SslCertificate.DName localIssuedBy = paramSslCertificate.getIssuedBy();
      if (localIssuedBy != null)
      {
        ((TextView)localView.findViewById(R.id.create_certificate_view_text_4)).setText(localIssuedBy.getCName());
        ((TextView)localView.findViewById(R.id.create_certificate_view_text_5)).setText(localIssuedBy.getOName());
        ((TextView)localView.findViewById(R.id.create_certificate_view_text_6)).setText(localIssuedBy.getUName());
      }
      String validFrom = formatDate(paramSslCertificate.getValidNotBeforeDate());
      ((TextView)localView.findViewById(R.id.create_certificate_view_text_7)).setText(validFrom);
      String validUntil = formatDate(paramSslCertificate.getValidNotAfterDate());
      ((TextView)localView.findViewById(R.id.create_certificate_view_text_8)).setText(validUntil);
    }
    return localView;
  }
  
  /**
   * Uses the device's date format. A null date or a null result yields an empty string.
   */
  private String formatDate(Date paramDate)
  {
    String formatted;
    if (paramDate == null)
    {
      formatted = "";
    }
    else
    {
      formatted = DateFormat.getDateFormat(this.tab.context).format(paramDate);
      if (formatted == null) {
        formatted = "";
      }
    }
    return formatted;
  }
}
