/*
 * Handles the back button of a screen built around a WebView. While the WebView has history, a
 * click steps back one page and refreshes the activity's title from that WebView; when there is no
 * history left, the click closes the activity.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.UserDealStatementPreferenceActivity;

public class DealStatementBackClickListener implements View.OnClickListener {

    /**
     * The Activity.
     */
    final UserDealStatementPreferenceActivity activity;

    /**
     * Instantiates a new backClick listener.
     *
     * @param activity the user deal activity
     */
    public DealStatementBackClickListener(UserDealStatementPreferenceActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (UserDealStatementPreferenceActivity.getWebView(activity).canGoBack()) {
            UserDealStatementPreferenceActivity.getWebView(activity).goBack();
            UserDealStatementPreferenceActivity.refreshTitle(activity, UserDealStatementPreferenceActivity.getWebView(activity));
        } else {
            // Reached only when there is nothing left to go back to, so the back button closes the
            // screen.
            activity.finish();
        }
    }

}
