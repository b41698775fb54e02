/*
 * Uses console output from the add-frequent page as a command channel, reapplies night or day
 * styling on each title, and drives the progress bar. Each console message is parsed as a JSON
 * object with command, callback and data keys. Replies go back by loading a javascript: URL that
 * calls the named callback. Messages that are not valid JSON throw JSONException, which is caught
 * and only printed.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.browser.activity.AddFrequentActivity;

import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

public class AddFrequentChromeClient extends WebChromeClient{
    final AddFrequentActivity frequentActivity;

    private AddFrequentChromeClient(AddFrequentActivity frequentActivity) {
        this.frequentActivity = frequentActivity;
    }

    public AddFrequentChromeClient(AddFrequentActivity frequentActivity, AddFrequentFinishListener addFrequentFinishListener) {
        this(frequentActivity);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        super.onConsoleMessage(consoleMessage);
        CrashLogger.debug("k.k", "console message = " + consoleMessage.message());
        // Example: the message {"command":"checkNetwork","callback":"cb"} while offline shows the
        // toast and then loads javascript:cb(0).
        try {
            JSONObject jsonObject = new JSONObject(consoleMessage.message());
            // optString returns an empty string for a missing key, so a message without a callback
            // skips every reply guarded by TextUtils.isEmpty.
            String command = jsonObject.optString("command");
            String callback = jsonObject.optString("callback");
            if("addFrequent".equals(command)) {
                JSONObject data = jsonObject.optJSONObject("data");
                AddFrequentActivity.sendResultFor(frequentActivity, data, callback);
            }else if("finish".equals(command)) {
                frequentActivity.finish();
            }else if("getAdded".equals(command)) {
                // Sites are sent only when the activity has them and the page named a callback;
                // otherwise the request gets no answer.
                if(AddFrequentActivity.getFrequentSites(frequentActivity) != null && !TextUtils.isEmpty(callback)) {
                    AddFrequentActivity.getWebView(frequentActivity).loadUrl(String.format("javascript:%s(%s)", callback, AddFrequentActivity.getFrequentSites(frequentActivity).toString()));
                }
            }else if("checkNetwork".equals(command)) {
                //检查网络状态
                boolean connected = ApnUtils.isAnyNetworkConnected(frequentActivity);
                if(!connected) {
                    ToastManager.getInstance().show(frequentActivity, R.string.network_current_state_not_work);
                }
                if(!TextUtils.isEmpty(callback)) {
                    AddFrequentActivity.getWebView(frequentActivity).loadUrl(String.format("javascript:%s(%s)", callback, (connected ? "1" : "0")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returning false leaves the message to the default console handling as well.
        return false;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // This runs on every title change, so each newly loaded document gets the mode script
        // again.
        if(frequentActivity.nightMode) {
            AddFrequentActivity.getWebView(frequentActivity).loadUrl(NightModeHelper.nightModeScript);
        }else {
            // The day-mode script removes the night style element and, only when that element was
            // present, also removes the day style node from the head.
            AddFrequentActivity.getWebView(frequentActivity).loadUrl(
                    "javascript:(function (){var css=document.getElementById('360browser_night_mode_style');" +
                            "if(css){css.parentNode.removeChild(css);var node = document.getElementById('360_day_mode_style');" +
                            "if(node)document.getElementsByTagName('head')[0].removeChild(node);}})();");
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // A reported 0 is raised to 1, the same value onPageStarted sets, so the bar does not drop
        // back to empty during a load.
        if(newProgress == 0) {
            newProgress = 1;
        }
        AddFrequentActivity.getProgressBar(frequentActivity).setProgress(newProgress);
    }
}
