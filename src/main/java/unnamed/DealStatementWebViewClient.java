package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.browser.activity.UserDealStatementPreferenceActivity;

/**
 * Keeps the agreement pages inside this web view and lets JavaScript timers run only while a page
 * loads.
 */
public class DealStatementWebViewClient extends WebViewClient {

    /**
     * The Activity.
     */
    final UserDealStatementPreferenceActivity activity;

    /**
     * Instantiates a new web view client.
     *
     * @param activity the user deal activity
     */
    public DealStatementWebViewClient(UserDealStatementPreferenceActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true keeps every link inside this view.
        view.loadUrl(url);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // WebView timers are paused and resumed for the whole process. They are resumed at each
        // page start and paused again once that page finishes.
        view.resumeTimers();
    }

    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        view.pauseTimers();
    }
}
