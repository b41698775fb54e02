/*
 * Handles a Weibo request that returns a status list for a ShareBlogActivity. The activity's link
 * text view gets either the first status's text or the content URL, ellipsized to fit the screen
 * width minus 130 density-scaled pixels.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.share.sinaweibo.ShareBlogActivity;
import com.qihoo.browser.util.StringUtil;

public class ShareBlogTextCallback implements WeiboRequestCallback {
	final ShareBlogActivity activity;
	
	public ShareBlogTextCallback(ShareBlogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onError(Exception ex) {
		ShareBlogActivity.dismissProgress(activity);

		ex.printStackTrace();
		// On failure, the link view falls back to the content URL and the extra text is cleared
		// before the word count is recomputed.
		ShareBlogActivity.getLinkText(activity).setText(StringUtil.ellipsize(ShareBlogActivity.getLinkText(activity), ShareBlogActivity.getContentUrl(activity), (int) (SystemInfo.screenWidth - SystemInfo.density * 130f)));
		ShareBlogActivity.setExtraText(activity, null);
		ShareBlogActivity.refreshWordCount(activity);
	}

	@Override
	public void onSuccess(WeiboResponse json) {
		WeiboStatusList statusList = (WeiboStatusList)json;
		// If the list is empty, or the first status has empty text, the progress indicator is
		// dismissed and the link view is left as it was.
		if (statusList.size() > 0) {
			WeiboStatus status  = (WeiboStatus) statusList.get(0);
			ShareBlogActivity.setExtraText(activity, status.getText());
			if (!TextUtils.isEmpty(ShareBlogActivity.getExtraText(activity))) {
				// Example: a screen 1080 pixels wide at density 3 gives 1080 - 390 = 690 pixels of
				// width.
				ShareBlogActivity.getLinkText(activity).setText(StringUtil.ellipsize(ShareBlogActivity.getLinkText(activity), ShareBlogActivity.getExtraText(activity),
						(int) (SystemInfo.screenWidth - SystemInfo.density * 130f)));
				ShareBlogActivity.setContent(activity, null);
				ShareBlogActivity.refreshWordCount(activity);
				return;
			}
		}
		ShareBlogActivity.dismissProgress(activity);
	}	
}
