package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo.browser.share.sinaweibo.ShareBlogActivity;

/**
 * Recounts the characters left of a Weibo post whenever its text changes.
 */
public class ShareBlogSource implements TextWatcher {
    final ShareBlogActivity activity;

    public ShareBlogSource(ShareBlogActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        ShareBlogActivity.refreshWordCount(activity);
    }
}
