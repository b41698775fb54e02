/*
 * Tracks page loads for the add-frequent web view. It attaches and advances the shared progress
 * bar and records load failures in the activity. On an error it stores the failing URL and shows
 * the offline view, so the retry button can reload that URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.browser.activity.AddFrequentActivity;

public class AddFrequentWebViewClient extends WebViewClient{
    final AddFrequentActivity frequentActivity;

    private AddFrequentWebViewClient(AddFrequentActivity frequentActivity) {
        this.frequentActivity=frequentActivity;
    }

    public AddFrequentWebViewClient(AddFrequentActivity frequentActivity, AddFrequentFinishListener addFrequentFinishListener) {
        this(frequentActivity);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The bar is added only when it has no parent, because adding a view that already has a
        // parent throws.
        if(AddFrequentActivity.getProgressBar(frequentActivity).getParent() == null) {
            AddFrequentActivity.getRootLayout(frequentActivity).addView(AddFrequentActivity.getProgressBar(frequentActivity));
        }
        AddFrequentActivity.getProgressBar(frequentActivity).setProgress(1);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AddFrequentActivity.getProgressBar(frequentActivity).setProgress(100);
        super.onPageFinished(view, url);
        // Finishing about:blank counts as the failed state and clears history. The first real page
        // after a failure clears history again and resets the flag, so neither the blank nor the
        // failed entry stays in history.
        if("about:blank".equals(url)) {
            view.clearHistory();
            AddFrequentActivity.setLoadFailed(frequentActivity, true);
        }else {
            if(AddFrequentActivity.isLoadFailed(frequentActivity)) {
                view.clearHistory();
                AddFrequentActivity.setLoadFailed(frequentActivity, false);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AddFrequentActivity.setCurrentUrl(frequentActivity, failingUrl);
        AddFrequentActivity.showOfflineViewFor(frequentActivity);
    }
}
