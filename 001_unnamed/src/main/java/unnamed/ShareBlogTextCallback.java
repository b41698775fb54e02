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
		ShareBlogActivity.hideProgress(activity);

		ex.printStackTrace();
		ShareBlogActivity.getContentView(activity).setText(StringUtil.ellipsize(ShareBlogActivity.getContentView(activity), ShareBlogActivity.getContentText(activity), (int) (AppConfig.screenWidth - AppConfig.density * 130f)));
		ShareBlogActivity.setShortText(activity, null);
		ShareBlogActivity.refreshContent(activity);
	}

	@Override
	public void onSuccess(WeiboResponse json) {
		WeiboStatusList statusList = (WeiboStatusList)json;
		if (statusList.size() > 0) {
			WeiboStatus status  = (WeiboStatus) statusList.get(0);
			ShareBlogActivity.setShortText(activity, status.getText());
			if (!TextUtils.isEmpty(ShareBlogActivity.getShortText(activity))) {
				ShareBlogActivity.getContentView(activity).setText(StringUtil.ellipsize(ShareBlogActivity.getContentView(activity), ShareBlogActivity.getShortText(activity),
						(int) (AppConfig.screenWidth - AppConfig.density * 130f)));
				ShareBlogActivity.setContentText(activity, null);
				ShareBlogActivity.refreshContent(activity);
				return;
			}
		}
		ShareBlogActivity.hideProgress(activity);
	}	
}
