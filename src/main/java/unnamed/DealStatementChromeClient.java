package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.browser.activity.UserDealStatementPreferenceActivity;

/**
 * Copies each page title into the activity's title view.
 */
public class DealStatementChromeClient extends WebChromeClient {

    /**
     * The Activity.
     */
    final UserDealStatementPreferenceActivity activity;

    /**
     * Instantiates a new web chrome client.
     *
     * @param activity the user deal activity
     */
    public DealStatementChromeClient(UserDealStatementPreferenceActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.webkit.WebChromeClient#onReceivedTitle(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        ((UserDealStatementPreferenceActivity.getTitleText(activity))).setText(title);
        // In night mode the night-mode script runs each time a title arrives, so each titled page
        // gets it again.
        if (ThemeManager.getInstance().isNightMode()) {
            view.loadUrl(NightModeHelper.nightModeScript);
        }
    }

}
