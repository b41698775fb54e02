/*
 * Saves a frequent site once its icon image arrives. It stores the bitmap through the activity,
 * then adds the site with the saved icon path and a FrequentSaveCallback that answers the page. If
 * an input is missing, the icon cannot be saved or the image fails to load, it answers the page's
 * callback with the unchanged result JSON and shows a failure toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.browser.activity.AddFrequentActivity;
import com.qihoo.volley.net.listener.OnLoadImageListener;

import org.json.JSONObject;
import com.qihoo.browser.R;

public class FrequentSaveImageListener implements OnLoadImageListener{
    final AddFrequentActivity frequentActivity;
    String pageUrl;
    String pageId;
    private String pageTitle;
    private String pageTag;
    String jsCallback;
    JSONObject resultJson;
    /**
     * Created by the constructor with the default Handler constructor, so the listener must be
     * built on a thread that has a Looper; FrequentSaveCallback posts its outcome here.
     */
    FrequentSaveHandler saveHandler;

    public FrequentSaveImageListener(AddFrequentActivity frequentActivity, String pageUrl, String pageTitle, String pageId, String tag, String jsCallback, JSONObject resultJson) {
        this.frequentActivity = frequentActivity;
        this.pageTitle = pageTitle;
        this.pageUrl = pageUrl;
        this.pageId = pageId;
        this.pageTag = tag;
        this.jsCallback = jsCallback;
        this.resultJson = resultJson;
        saveHandler = new FrequentSaveHandler(this,this);
    }

    @Override
    public void onImageLoadSuccess(String imgUrl, Bitmap bitmap, boolean isSingleImage) {
        // With no web view nothing happens at all, not even the toast.
        if(AddFrequentActivity.getWebView(frequentActivity) != null) {
            // The bitmap, page URL, image URL and page id must all be present before the icon is
            // saved.
            if(bitmap != null && !TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(pageId)) {
                String iconUrl = AddFrequentActivity.saveIconFor(frequentActivity, pageUrl,imgUrl,bitmap);
                if(!TextUtils.isEmpty(iconUrl)) {
                    AdblockStore.getInstance().add(frequentActivity, pageId, pageUrl, -1, 1, iconUrl, pageTag, new FrequentSaveCallback(this));
                    // Returning here leaves the reply and any toast to FrequentSaveCallback.
                    return;
                }
            }
            if(resultJson != null && !TextUtils.isEmpty(jsCallback) && AddFrequentActivity.getWebView(frequentActivity) != null) {
                AddFrequentActivity.getWebView(frequentActivity).
                        loadUrl(String.format(AddFrequentActivity.getCallbackTemplate(frequentActivity), jsCallback, resultJson.toString()));
            }
            ToastManager.getInstance().show(frequentActivity, R.string.add_favorites_failed);
        }
    }

    @Override
    public void onImageLoadFail(String imgUrl) {
        // Unlike the success path, the toast is shown here even when the web view is gone.
        if(resultJson != null && !TextUtils.isEmpty(jsCallback) && AddFrequentActivity.getWebView(frequentActivity) != null) {
            AddFrequentActivity.getWebView(frequentActivity).
                    loadUrl(String.format(AddFrequentActivity.getCallbackTemplate(frequentActivity), jsCallback, resultJson.toString()));
        }
        ToastManager.getInstance().show(frequentActivity, R.string.add_favorites_failed);
    }

    @Override
    public void onImageLoadFinish(String imgUrl) {
    }
}
