/*
 * Reports the outcome of a Weibo upload to a ShareBlogActivity. Errors go to its static error
 * handler, and a success goes to its success handler and is then logged.
 */
package unnamed;

import com.qihoo.browser.share.sinaweibo.ShareBlogActivity;

public class ShareBlogUploadCallback implements WeiboRequestCallback {
	final ShareBlogActivity activity;
	
	public ShareBlogUploadCallback(ShareBlogActivity activity){
		this.activity = activity;
	}

	@Override
	public void onError(Exception ex) {
		ShareBlogActivity.handleShareError(activity, ex);		
	}

	@Override
	public void onSuccess(WeiboResponse json) {
		ShareBlogActivity.onShareSuccess(activity);
		CrashLogger.error("info","----upload success");
	}

}
