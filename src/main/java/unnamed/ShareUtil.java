/*
 * Sends shares to WeChat, QQ and QZone through their SDKs, and carries out share requests that a
 * web page posts as console messages. init must run first to create the static WeChat and Tencent
 * API objects; isWxSupported calls it lazily. A page message goes to handleJsShareRequest, which
 * checks the page host against a cached whitelist, decodes the parameters and calls
 * shareFromWebPage. That method either screenshots the window or downloads the given image, then
 * calls dispatchShare. The requesting web view and callback name stay in static fields until
 * notifyJsResult reports back to the page and clears the web view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.activity.FreeEventActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.volley.net.NetClient;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import com.qihoo.browser.R;

public class ShareUtil {
    /**
     * Created by init; every WeChat send in this class goes through it.
     */
    public static WxApi wxApi;
    static TencentApi tencentApi;
    /**
     * Read by shareWebpageFromFile, which waits while it is true and then sets it to false.
     */
    public static boolean isSharing = false;
    /**
     * The web view of the page whose share is in progress. handleJsShareRequest sets it only after
     * the parameters validate, and notifyJsResult clears it.
     */
    private static BrowserWebView currentWebView;
    /**
     * Name of the page's JavaScript callback, taken from the text after the first '&' in the share
     * message.
     */
    private static String jsCallbackName;
    public static void init(Context context) {
        wxApi = WxApiFactory.createWxApi(context, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        try {
            // A failure here is caught and logged, leaving tencentApi null, so shareToQQ and
            // shareToQZone then do nothing.
            tencentApi = TencentApi.createInstance("YOUR_QQ_APP_ID", context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void shareText(Context context, String text, int shareType) {
        try {
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            byte[] data = null;
            data = text.getBytes("utf-8");
            // The description is capped by UTF-8 byte length: a 2000-byte text keeps its first
            // 1023 bytes, while a text of 1024 bytes or fewer is used whole.
            msg.description = (data.length > 1024) ? new String(data, 0, 1023) : text;
            WxRequest req = new WxRequest();
            // The transaction id is "text" followed by the current time in milliseconds, so each
            // request gets a distinct id.
            req.transaction = appendTimestamp("text");
            req.message = msg;
            req.scene = shareType;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareImageFile(Context context, String title,
                                      String imgPath, int shareType) {
        try {
            // decodeFile returns null for a missing or undecodable file. The OutOfMemoryError
            // branch handles bitmaps too large to decode and only logs them.
            shareImage(context, title, BitmapFactory.decodeFile(imgPath), shareType);
        } catch (Exception e) {
            e.printStackTrace();
        }  catch (OutOfMemoryError e) {
            CrashLogger.error("ShareUtil==", "shareImageFile decode failed: " + e.getMessage());
            e.printStackTrace();
		}
    }

    public static void shareImage(Context context, String title, Bitmap image,
                                  int shareType) {
        try {
            WXImageObject iobj = new WXImageObject(image);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = iobj;
            // The thumbnail is always 150x150, whatever the aspect ratio. Its full-quality JPEG
            // size decides whether compressThumbnail is needed to get under 32 KB (32768 bytes).
            Bitmap thumbImage = Bitmap.createScaledBitmap(image, 150, 150, true);
            msg.thumbData = (jpegSize(thumbImage) > (32 * 1024)) ? compressThumbnail(thumbImage, 32 * 1024) : ThumbUtil.bmpToByteArray(thumbImage, true);
            // The source bitmap is recycled here, so callers must not use it after this call.
            image.recycle();
            WxRequest req = new WxRequest();
            req.transaction = appendTimestamp("img");
            req.message = msg;
            req.scene = shareType;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareToQQ(Activity activity, String title,
                                 String content, String url, String path, ShareListener listener, int shareType) {
        if (tencentApi != null) {
            Bundle params = new Bundle();
            params.putString("appName", activity.getResources().getString(R.string.app_name));
            // shareType picks the QQ request. 1 and 16 send a local image (req_type 5). 4 opens
            // the system chooser with a plain-text intent limited to the QQ package. 8 sends a
            // title, summary and link (req_type 1). Any other value sends nothing.
            switch (shareType) {
                case 1:
                case 16:
                    params.putInt("req_type", 5);
                    params.putString("imageLocalUrl", path);
                    break;
                case 4:
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_SEND);
                    intent1.putExtra(Intent.EXTRA_TEXT, content);
                    intent1.setType("text/plain");
                    intent1 = intent1.setPackage("com.tencent.mobileqq");
                    activity.startActivity(Intent.createChooser(intent1, "分享"));
                    return;
                case 8:
                    params.putInt("req_type", 1);
                    // A path containing the browser's own storage folder name is sent as a local
                    // file; any other path is sent as a remote image URL.
                    if (path.contains("360FreeBrowser/"))
                        params.putString("imageLocalUrl", path);
                    else
                        params.putString("imageUrl", path);
                    params.putString("summary", content);
                    params.putString("title", title);
                    params.putString("targetUrl", url);
                    break;
                default:
                    return;
            }
            tencentApi.shareToQQ(activity, params, listener);
        }
    }

    public static void shareToQZone(Activity activity, String title,
                                    String content, String url, String path, ShareListener listener, int shareType) {
        if (tencentApi != null) {
            CrashLogger.debug("ShareUtil==", "shareQZone title=" + title);
            CrashLogger.debug("ShareUtil==", "shareQZone content=" + content);
            CrashLogger.debug("ShareUtil==", "shareQZone url=" + url);
            CrashLogger.debug("ShareUtil==", "shareQZone path=" + path);
            CrashLogger.debug("ShareUtil==", "shareQZone shareType=" + shareType);
            Bundle params = new Bundle();
            params.putString("appName", activity.getResources().getString(R.string.app_name));
            // Each handled shareType (1, 4, 8 or 16) sends the same link-style QZone request;
            // other values send nothing.
            switch (shareType) {
                case 1:
                case 4:
                case 8:
                case 16:
                    params.putInt("req_type", 1);
                    if (!TextUtils.isEmpty(content))
                        params.putString("summary", content);
                    // An empty title or url is replaced by a string resource, so QZone always
                    // receives both.
                    if (!TextUtils.isEmpty(title)) {
                        params.putString("title", title);
                    } else {
                        params.putString("title", activity.getResources().getString(R.string.share_default_title));
                    }
                    if (!TextUtils.isEmpty(url)) {
                        params.putString("targetUrl", url);
                    } else {
                        params.putString("targetUrl", activity.getResources().getString(R.string.share_default_content));
                    }
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    // With no image path, the default drawable is saved as share_home_img.jpg only
                    // when that file is absent. The file's absolute path is then used as the
                    // single image URL.
                    if (TextUtils.isEmpty(path)) {
                        File imageFile = activity.getFileStreamPath("share_home_img.jpg");
                        if (!imageFile.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_picture_default);
                            FileUtils2.saveBitmap(activity, null, "share_home_img.jpg", bitmap);
                        }
                        path = imageFile.getAbsolutePath();
                    }
                    imageUrls.add(path);
                    params.putStringArrayList("imageUrl", imageUrls);
                    tencentApi.shareToQzone(activity, params, listener);
                    break;
                default:
                    break;
            }
        }
    }

    public static void shareWebpage(Context context, String title,
                                    String desc, String url, Bitmap image, int shareType) {
        // For shareType 1 during a page-requested share (currentWebView set), a non-empty
        // description replaces the title.
        if (shareType == 1 && currentWebView != null) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }
        }
        final WXWebpageObject webpage = new WXWebpageObject();
        CrashLogger.debug("ShareUtil==", "shareWebChatWebPage:mShareInfo.url==" + url + "&&mShareInfo.title=="
                + title);
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        try {
            byte[] data;
            // title and desc must be non-null. Over 512 and 1024 UTF-8 bytes respectively, they
            // are cut to 511 and 1023 bytes, decoded as UTF-8 and trimmed.
            data = title.getBytes("UTF-8");
            msg.title = (data.length > 512) ? new String(data, 0, 511, "UTF-8").trim() : title;
            data = desc.getBytes("UTF-8");
            msg.description = (data.length > 1024) ? new String(data, 0, 1023, "UTF-8").trim() : desc;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // image must be non-null. As in shareImage, it is recycled once the thumbnail is built.
        Bitmap thumbImage = Bitmap.createScaledBitmap(image, 150, 150, true);
        msg.thumbData = (jpegSize(thumbImage) > (32 * 1024)) ? compressThumbnail(thumbImage, 32 * 1024) : ThumbUtil.bmpToByteArray(thumbImage, true);
        image.recycle();
        WxRequest req = new WxRequest();
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        req.scene = shareType;
        wxApi.sendReq(req);
    }

    public static void shareWebpageFromFile(Context context, String title,
                                            String desc, String url, String imagePath, int shareType) {
        try {
            // Blocks the calling thread while isSharing is true, then clears the flag before
            // decoding.
            while (isSharing) {
            }
            isSharing = false;
            Bitmap bm = BitmapFactory.decodeFile(imagePath);
            // A file that fails to decode is skipped without any share or message.
            if (bm != null) {
                shareWebpage(context, title, desc, url, bm, shareType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String appendTimestamp(String data) {
        // A null prefix yields just the millisecond time.
        return data == null ? String.valueOf(System.currentTimeMillis()) : data
                + System.currentTimeMillis();
    }

    public static boolean isWxSupported() {
        boolean isWxSupported = false;
        try {
            if (wxApi == null) {
                init(AppGlobals.appContext);
            }
            // Only a reported support level of at least 0x21020001 counts. Any exception,
            // including one from the lazy init, leaves the result false.
            isWxSupported = wxApi.getWxAppSupportApi() >= 0x21020001;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWxSupported;
    }

    private static byte[] compressThumbnail(Bitmap image, int maxkb) {
        byte[] results = null;
        // Returns null when the image is null or its JPEG is already under maxkb bytes. The
        // callers here only call it when the JPEG is over 32 KB.
        if (image == null || jpegSize(image) < maxkb) {
            return results;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 4 until the JPEG fits maxkb: a 40000-byte result at
        // 100 is retried at 96, 92 and so on.
        int i = 100;
        image.compress(CompressFormat.JPEG, i, stream);
        results = stream.toByteArray();
        while (results.length > maxkb) {
            i -= 4;
            stream.reset();
            // If even quality 4 is over the limit, the loop stops at 0 with the stream already
            // reset, so an empty array is returned.
            if (i <= 0) {
                break;
            }
            image.compress(CompressFormat.JPEG, i, stream);
            results = stream.toByteArray();
        }

        return stream.toByteArray();
    }

    private static int jpegSize(Bitmap image) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Size is measured by encoding a full-quality JPEG into memory; the bytes are used only
        // for their length.
        image.compress(CompressFormat.JPEG, 100, stream);
        byte[] jpeg = stream.toByteArray();
        return jpeg.length;
    }

    public static void handleJsShareRequest(BrowserWebView webview, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        CrashLogger.debug("ShareUtil==", "onconsole的message是：" + message);
        // The whitelist is read from the cached web_share_white_list.json. When the list is
        // missing or empty, or the page has no URL, no host check is made.
        String urlPrefix = "web_share_white_list.json";
        List<String> cache = ParcelFileCache.readParcelableFromFile(AppGlobals.currentActivity, null, true,
                urlPrefix);
        String webViewUrl = webview.getUrl();
        CrashLogger.debug("ShareUtil==", "白名单是：" + cache);
        CrashLogger.debug("ShareUtil==", "webViewUrl是：" + webViewUrl);
        if (cache != null && cache.size() > 0 && !TextUtils.isEmpty(webViewUrl)) {
            boolean isLegal = false;
            String host = Uri.parse(webViewUrl).getHost();
            for (String s : cache) {
                if (host != null && !TextUtils.isEmpty(s)
                        && (host.equalsIgnoreCase(s) || host.toLowerCase().endsWith("." + s.toLowerCase()))) {
                    isLegal = true;
                    break;
                }
            }
            if (!isLegal) {
                CrashLogger.debug("ShareUtil==", "webViewUrl不在白名单中");
                return;
            }
        }
        // A capability probe (this prefix, '&', then a callback name) is answered by calling that
        // callback with true.
        if (message.startsWith("is360SeSupportLocalShare")) {
            try {
                String[] msgs = message.split("[&]");
                webview.loadUrl("javascript:" + msgs[1] + "(true)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(message)) {
            // type: 1 default, 2 WeChat friend, 3 WeChat circle, 4 QQ friend, 5 QZone, 6 Sina Weibo, 7 free traffic
            int prefixIndex = -1;
            int type = -1;
            // The prefix sets the share type and where the Base64 payload starts. A message with
            // none of these prefixes is ignored.
            if (message.startsWith("ShareParams=")) {
                prefixIndex = "ShareParams=".length();
                type = 1;
            } else if (message.startsWith("ShareParams4WXFriend=")) {
                prefixIndex = "ShareParams4WXFriend=".length();
                type = 2;
            } else if (message.startsWith("ShareParams4WXCircle=")) {
                prefixIndex = "ShareParams4WXCircle=".length();
                type = 3;
            } else if (message.startsWith("ShareParams4QQFriend=")) {
                prefixIndex = "ShareParams4QQFriend=".length();
                type = 4;
            } else if (message.startsWith("ShareParams4QQZone=")) {
                prefixIndex = "ShareParams4QQZone=".length();
                type = 5;
            } else if (message.startsWith("ShareParams4SinaWB=")) {
                prefixIndex = "ShareParams4SinaWB=".length();
                type = 6;
            } else if (message.startsWith("ShareParams4FreeTraffic=")) {
                prefixIndex = "ShareParams4FreeTraffic=".length();
                type = 7;
            }
            if (prefixIndex != -1) {
                try {
                    // The expected form is prefix, Base64 of URL-encoded JSON, '&', callback name.
                    // A missing '&' makes msgs[1] throw, which the outer catch turns into an error
                    // toast.
                    String[] msgs = message.split("[&]");
                    String params = msgs[0];
                    jsCallbackName = msgs[1];
                    String paramsString = params.substring(prefixIndex);
                    byte[] data = Base64Utils.decode(paramsString, 0);
                    String shareParams = URLDecoder.decode(new String(data), "UTF-8");
                    JSONObject jo = new JSONObject(shareParams);
                    String type1 = null;
                    String image = null;
                    // type and imgPath are optional and a missing one is only logged. Because
                    // imgPath is read second, a missing type also leaves image null.
                    try {
                        type1 = jo.getString(ShareKeys.typeKey);
                        image = jo.getString(ShareKeys.imgPathKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The other four keys are required. A missing one throws to the outer catch
                    // and its toast.
                    String content = jo.getString(ShareKeys.contentKey);
                    String url = jo.getString(ShareKeys.urlKey);
                    String title = jo.getString(ShareKeys.titleKey);
                    String caller = jo.getString(ShareKeys.callerKey);
                    // An empty content, url, title or caller ends the request without sharing or
                    // answering the page.
                    if (!(TextUtils.isEmpty(content) || TextUtils.isEmpty(url)
                            || TextUtils.isEmpty(title) || TextUtils
                            .isEmpty(caller))) {
                        CrashLogger.debug("ShareUtil==", "JS分享,Content:" + content);
                        CrashLogger.debug("ShareUtil==", "JS分享,Url:" + url);
                        CrashLogger.debug("ShareUtil==", "JS分享,Title:" + title);
                        CrashLogger.debug("ShareUtil==", "JS分享,Type:" + type1);
                        CrashLogger.debug("ShareUtil==", "JS分享,ImagePath:" + image);
                        CrashLogger.debug("ShareUtil==", "JS分享,caller:" + caller);
                        // The web view is saved before sharing so notifyJsResult can answer this
                        // page. The share type comes from the message prefix; the JSON type value
                        // is only logged.
                        currentWebView = webview;
                        shareFromWebPage(type, image, title, content, url);
                    }
                } catch (Exception e) {
                    ToastManager.getInstance().showToast(AppGlobals.accountManager, "页面分享参数有错!" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    private static void shareFromWebPage(int type, String image, String title, String content, String url) {
        // Without an image URL, a screenshot of the current activity's window is saved to the
        // screenshot folder under a random name and shared at once.
        if (TextUtils.isEmpty(image)) {
            Bitmap mBitmap = captureScreen(AppGlobals.currentActivity);
            if (mBitmap != null) {
                final String IMAGE_NAME = UUID.randomUUID().toString() + System.currentTimeMillis() + ".jpg";
                File dir = new File(BrowserConfig.screenshotPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                FileUtils2.saveBitmap(AppGlobals.currentActivity,
                        BrowserConfig.screenshotPath, IMAGE_NAME, mBitmap);
                dispatchShare(type, title, url, content,
                        BrowserConfig.screenshotPath + IMAGE_NAME);
                mBitmap.recycle();
                CrashLogger.debug("ShareUtil==", "截图成功，image_name=" + IMAGE_NAME);
            } else {
                CrashLogger.debug("ShareUtil==", "截图失败");
            }
        } else {
            // A remote image needs mounted external storage and a network connection; otherwise a
            // toast is shown and nothing is shared.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastManager.getInstance().showToast(AppGlobals.currentActivity,
                        "没检测到sd卡，无法分享图片");
                return;
            }
            if (!ApnUtils.isAnyNetworkConnected(AppGlobals.currentActivity)) {
                ToastManager.getInstance().show(AppGlobals.currentActivity,
                        "当前网络不可用");
                return;
            }
            final String IMAGE_NAME = UUID.randomUUID().toString() +
                    System.currentTimeMillis() + ".jpg";
            File dir = new File(BrowserConfig.downloadPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The share continues in ShareImageLoadListener once the image loads. It saves the
            // image to downloadPath/IMAGE_NAME and then calls dispatchShare.
            NetClient.getInstance().batchLoadSingleImage(image, null, new ShareImageLoadListener(type, title, content, url,
                    BrowserConfig.downloadPath + "/" + IMAGE_NAME, IMAGE_NAME));
        }
    }

    static void dispatchShare(int type, String title, String url,
                              String content, String image) {
        BaseActivity activity = null;
        // A running FreeEventActivity takes precedence as the host activity, and the dialog cache
        // is cleared in that case.
        if (FreeEventActivity.instance != null) {
            activity = FreeEventActivity.instance;
            DialogUtil.dialogCache.clear();
        } else {
            activity = AppGlobals.currentActivity;
        }
        ShareInfo si = new ShareInfo();
        si.title = title;
        si.url = url;
        si.imagePath = image;
        si.content = content;
        // Each ShareInfo is built with type 8. Types 2 to 6 go through ResolverConfig, type 1
        // through ShareUtil2.shareFile (also with 8), and type 7 sets the free-traffic state to 2
        // and shows its dialog. Any other type shares nothing.
        si.type = 8;
        switch (type) {
            case 1:
                ShareUtil2.shareFile(activity, title,
                        content, url, image, 8);
                break;
            case 2:
                ResolverConfig.shareToWxFriend(activity, si);
                break;
            case 3:
                ResolverConfig.shareToWxCircle(activity, si);
                break;
            case 4:
                ResolverConfig.shareToQQ(activity, si,
                        ResolverConfig.shareListener);
                break;
            case 5:
                ResolverConfig.shareToQZone(activity, si,
                        ResolverConfig.shareListener);
                break;
            case 6:
                ResolverConfig.shareToWeibo(activity, si);
                break;
            case 7:
                FreeTrafficManager.getInstance().setState(2);
                ShareUtil2.showDialog(activity,
                        true, BrowserSettings.getInstance().getFreeTrafficConfig(), "from_gettraffic");
                break;
        }
    }

    public static void notifyJsResult(int code) {
        if (currentWebView != null) {
            try {
                CrashLogger.debug("ShareUtil==", "JS分享,mCurrentWebPage回调：" +
                        +code);
                // The code is passed as a quoted string: code 2 loads javascript:cb("2") for
                // callback cb.
                currentWebView.loadUrl("javascript:" + jsCallbackName + "(\"" +
                        code + "\")");
                // Only a success also records an event.
                if (code == ShareResultCode.codeSuccess) {
                    UmengEventManager.getInstance().onEvent(AppGlobals.currentActivity, "WebPage_Call_Success_Share");
                }
                // The web view is cleared after every callback attempt, including a failed one, so
                // each saved page receives at most one result.
                if (currentWebView != null) {
                    currentWebView = null;
                }
            } catch (Exception e) {
                if (currentWebView != null) {
                    currentWebView = null;
                }
                CrashLogger.error("ShareUtil==", "JS分享,回调错误：" +
                        e.getMessage());
                ToastManager.getInstance().showToast(AppGlobals.currentActivity, "回调错误");
                e.printStackTrace();
            }
        } else {
            CrashLogger.debug("ShareUtil==", "JS分享,mCurrentWebPage为null");
        }
    }

    private static Bitmap captureScreen(Activity context) {
        View cv = context.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap mBitmap = cv.getDrawingCache();
        Rect rect = new Rect();
        cv.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height and cropped off. On a
        // 1920-pixel-high display with a 72-pixel top, the result is 1848 pixels high and the full
        // display width.
        int statusBarHeight = rect.top;
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        mBitmap = Bitmap.createBitmap(mBitmap, 0, statusBarHeight, width, height - statusBarHeight);
        cv.destroyDrawingCache();
        return mBitmap;
    }
}
