/*
 * Receives the result of storing a frequent site. Success sets result to 1 in the result JSON and
 * clears the preset state when the page URL is a preset. Failure shows a toast. Either outcome
 * posts a message to the save handler, which answers the page's JS callback, but only when a web
 * view, a callback name and a result JSON exist.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.qihoo.browser.activity.AddFrequentActivity;

import org.json.JSONException;
import com.qihoo.browser.R;

class FrequentSaveCallback implements ResultCallback<Object> {
    final FrequentSaveImageListener saveTask;

    FrequentSaveCallback(FrequentSaveImageListener saveListener) {
        this.saveTask = saveListener;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            saveTask.resultJson.putOpt("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String[] urls = UrlInfo.presetUrls;
        // Each preset URL equal to the saved page URL resets the preset state for the page id.
        for(String url : urls) {
            if(url.equals(saveTask.pageUrl)) {
                AppGlobals.getSharedManager().updatePresetState(saveTask.pageId, false);
            }
        }
        if(AddFrequentActivity.getWebView(saveTask.frequentActivity) != null &&
                !TextUtils.isEmpty(saveTask.jsCallback) &&
                saveTask.resultJson != null) {
            // The reply goes through the handler, so the page is called on the handler's looper
            // rather than on the thread running this callback.
            Message msg = new Message();
            msg.what = FrequentSaveHandler.HANDLER_HANDLER_SUCCESS;
            saveTask.saveHandler.sendMessage(msg);
        }
    }

    @Override
    public void onResult(int i, Object errorData) {
        if(AddFrequentActivity.getWebView(saveTask.frequentActivity) != null &&
                !TextUtils.isEmpty(saveTask.jsCallback) &&
                saveTask.resultJson != null) {
            Message msg = new Message();
            msg.what = FrequentSaveHandler.HANDLER_HANDLER_FAILED;
            saveTask.saveHandler.sendMessage(msg);
        }
        ToastManager.getInstance().show(saveTask.frequentActivity, R.string.add_favorites_failed);
    }
}
