/*
 * Receives the image download started by ShareUtil.shareFromWebPage and saves the bitmap under
 * BrowserConfig.downloadPath as fileName. It then hands the share to ShareUtil.dispatchShare with
 * localPath as the image. A null bitmap, a failed save or a failed load each show the same toast
 * and stop.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo.volley.net.listener.OnLoadImageListener;

class ShareImageLoadListener implements OnLoadImageListener {
    private int shareType;
    private String description;
    private String url;
    private String caller;
    private String localPath;
    private String fileName;

    public ShareImageLoadListener(int shareType, String description, String url,
                                  String caller, String localPath, String fileName) {
        super();
        this.shareType = shareType;
        this.description = description;
        this.url = url;
        this.caller = caller;
        this.localPath = localPath;
        this.fileName = fileName;
    }


    @Override
    public void onImageLoadSuccess(String imageUrl, Bitmap bitmap, boolean isFromCache) {
        if (bitmap == null) {
            ToastManager.getInstance().showToast(AppGlobals.currentActivity, "图片下载失败，无法分享");
            return;
        }
        // The save uses fileName and the share uses localPath, so localPath must equal
        // downloadPath + "/" + fileName, as the caller builds it.
        if (!FileUtils2.saveBitmap(AppGlobals.currentActivity,
                BrowserConfig.downloadPath, fileName, bitmap)) {
            ToastManager.getInstance().showToast(AppGlobals.currentActivity, "图片下载失败，无法分享");
            return;
        }
        // ShareUtil builds this listener with title, content and url in the description, url and
        // caller slots. This call passes them back in dispatchShare's title, url, content order.
        ShareUtil.dispatchShare(shareType, description, caller, url, localPath);
    }

    @Override
    public void onImageLoadFail(String url) {
        ToastManager.getInstance().showToast(AppGlobals.currentActivity, "图片下载失败，无法分享");
    }

    @Override
    public void onImageLoadFinish(String url) {
    }
}
