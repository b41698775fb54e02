/*
 * Receives the result of an asynchronous image load started for sharing and holds the share
 * request's fields until then. On success it saves the bitmap under the same directory and name
 * that shareImage wrote into shareInfo.imagePath, then dispatches the share according to extra. If
 * saving fails, it falls back to the bundled local image through ShareUtil2.shareLocalImage. A
 * load failure only logs and shows a toast.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.volley.net.listener.OnLoadImageListener;
import com.qihoo.browser.R;

final class ShareImageListener implements OnLoadImageListener{
	final Context context;
	final String image_url;
	final ShareInfo shareInfo;
	final String extra;
	final String	title;
	final String	content;
	final String url;
	final String sourcePageUrl;
	ShareImageListener(Context context, String image_url,
			ShareInfo shareInfo, String extra,		final String title, 
		    		final String content, final String url, final String sourcePageUrl) {
		this.context = context;
		this.image_url = image_url;
		this.shareInfo = shareInfo;
		this.extra=extra;
		this.title = title;
		this.content = content;
		this.url = url;
		this.sourcePageUrl=sourcePageUrl;
	}

	@Override
	public void onImageLoadFail(String imageUrl) {
		FileLog.appendTypedLog(LogType.tablog, "fail load image="+imageUrl, null);
		ToastManager.getInstance().showToast(context,context.getString(R.string.share_unsuccessful));
	}

	@Override
	public void onImageLoadFinish(String imageUrl) {

	}

	@Override
	public void onImageLoadSuccess(String imageUrl, Bitmap bitmap,
			boolean fromNet) {
		boolean isSaved = FileUtils2.saveBitmap(context, BrowserConfig.storagePath, 
				"freeshare" + BrowserUtils.guessFileName(image_url), bitmap);
		CrashLogger.debug("CommonUtil", "image path : " + shareInfo.imagePath + "| isSaved : " + isSaved);
		FileLog.appendTypedLog(LogType.tablog, "image path : " + shareInfo.imagePath + "| isSaved : " + isSaved, null);
		if (isSaved) {
			// extra must be non-null; any value other than the two matched here saves the image
			// but shares nothing.
			if (extra.equals("weixin")) {
				ResolverConfig.shareToWechat(context, shareInfo);
			} else if (extra.equals("pengyouquan")) {
				ResolverConfig.shareToMoments(context, shareInfo);
			}
		} else {
			ShareUtil2.shareLocalImage(context, title, content, url, image_url, sourcePageUrl, extra);
		}
	}

}
