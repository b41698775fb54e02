package unnamed;

import com.qihoo.browser.share.sinaweibo.ShareBlogActivity;

public class ShareBlogAltCallback implements WeiboRequestCallback {
	final ShareBlogActivity activity;
	
	public ShareBlogAltCallback(ShareBlogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onError(Exception ex) {
		ShareBlogActivity.handleShareError(activity, ex);		
	}

	@Override
	public void onSuccess(WeiboResponse json) {
		ShareBlogActivity.onShareSuccess(activity);
	}

}
