/*
 * Shows the OAuth authorize page in a WebView inside a dialog and turns the final redirect into a
 * callback on the given AuthListener. The constructor inflates the layout and finds the views.
 * onCreate then shows a progress dialog and configures the WebView. Its client and chrome client,
 * each built with this dialog, read its package-private fields and call handleRedirect and
 * dismiss. The WebView stays invisible until a page finishes loading, and dismiss destroys it, so
 * a dismissed dialog cannot be shown again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.qihoo.browser.R;

public class AuthDialog extends Dialog {
    static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Package-private so AuthWebViewClient can read the current redirect URL through it.
     */
    final WeiboAuth weiboAuth;
    WebView webView;
    RelativeLayout topLayout;
    RelativeLayout contentLayout;
    /**
     * Also called directly by AuthWebViewClient to report page-load errors, not only through
     * handleRedirect.
     */
    AuthListener listener;
    private String authUrl;
    /**
     * Created in onCreate, so it does not exist until the dialog is first shown; onPageFinished
     * closes it after each page load.
     */
    MessageDialog progressDialog;
    /**
     * Kept because the back key finishes it as an Activity, so the dialog has to be built with an
     * Activity context.
     */
    private Context context;

    public AuthDialog(WeiboAuth weiboAuth, Context context, String url, AuthListener listener) {
        super(context, R.style.dialog);

        this.weiboAuth = weiboAuth;
        this.authUrl = url;
        this.listener = listener;
        this.context = context;
        // Views are looked up in the constructor rather than in onCreate, so the fields are set as
        // soon as construction returns.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.auth_dialog);
        setCanceledOnTouchOutside(false);
        topLayout = (RelativeLayout)findViewById(R.id.top_layout);
        contentLayout = (RelativeLayout)findViewById(R.id.content);
        webView = (WebView)findViewById(R.id.webView);
        // WebView timers are shared across the process; resuming them here keeps page JavaScript
        // timers running even if another WebView paused them.
        webView.resumeTimers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_RESIZE shrinks the window when the keyboard opens so the login fields stay
        // visible, and STATE_HIDDEN keeps the keyboard closed at start.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        progressDialog = new MessageDialog(context);
        progressDialog.setMessage(R.string.msg_logging_now);
        progressDialog.setTitle("正在连接");
        // Any key on the progress dialog, including back, cancels the whole authorization through
        // cancelAuth.
        progressDialog.setOnKeyListener(new DialogKeyListener(this));
        progressDialog.show();
        // Loading starts only once the progress dialog is up, so it covers the whole first load.
        setupWebView();
    }

    protected void cancelAuth() {
        dismiss();
    }

    public void dismiss() {
        try {
            // Teardown failures, for example a WebView with no parent, are swallowed by the catch
            // below so that super.dismiss still runs.
            progressDialog.dismiss();
            if (webView != null) {
                webView.stopLoading();
                ((ViewGroup) webView.getParent()).removeAllViews();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable t) {
        }
        super.dismiss();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The WebView does not store passwords, but it does keep form data.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AuthWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));
        // Before the auth page loads, a javascript: URL either applies the night-mode script or
        // removes the night-mode style elements, depending on the current theme; the same choice
        // is reapplied on navigation and on progress updates.
        webView.loadUrl(ThemeManager.getInstance().isNightMode() ? NightModeHelper.nightModeScript
                : "javascript:(function (){var css=document.getElementById('360browser_night_mode_style');if(css){css.parentNode.removeChild(css);var node = document.getElementById('360_day_mode_style');if(node)document.getElementsByTagName('head')[0].removeChild(node);}})();");
        webView.loadUrl(authUrl);
        // Stays hidden until onPageFinished makes it visible, so during the first load the user
        // sees only the progress dialog.
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only when there is no history left does it close
        // the dialog and finish the host Activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                dismiss();
                ((Activity)context).finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No error fields means success, and access_denied means the user declined. Any other error
     * is reported with its error_code, or -1 when that is missing or not numeric.
     */
    final void handleRedirect(WebView view, String url) {
        // Example: a redirect with error=access_denied ends in onCancel, while one with
        // error_code=21330 and no error gives a WeiboException with a null message and code 21330.
        Bundle values = WeiboUtils.parseUrl(url);

        String error = values.getString("error");
        String error_code = values.getString("error_code");

        if (error == null && error_code == null) {
            listener.onComplete(values);
        } else if (error != null && error.equals("access_denied")) {
            listener.onCancel();
        } else {
            // Stays -1 when error_code is absent, because Integer.parseInt(null) throws
            // NumberFormatException, which is caught below.
            int code = -1;
            try {
                code = Integer.parseInt(error_code);
            } catch (NumberFormatException ex) {
            }
            WeiboException e = new WeiboException(error, code);
            listener.onError(e);
        }
    }
}
