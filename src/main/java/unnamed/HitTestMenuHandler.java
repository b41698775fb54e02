/*
 * Builds and handles the long-press context menu of a browser web view. requestHitTestAndShowMenu
 * reads the hit test result. When the type is unknown, it asks the web view for the focused link
 * or image and arms a one-second timeout; HitTestHandler answers both and calls showHitTestMenu.
 * showHitTestMenu fills an ItemPopupWindow with items chosen by result type and attaches the web
 * view and result as item data. onItemSelected acts on the chosen item, and anchor items take a
 * second round trip through postWebViewAction and handleMessage to get the focused node's URL.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qihoo.browser.BrowserActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;
import com.qihoo.browser.R;

/**
 * Serves as the popup's item listener, as the orientation listener that closes the popup, and as
 * the Callback of its own handler for focus-node replies.
 */
public class HitTestMenuHandler implements OrientationListener,
        ItemSelectedListener, Handler.Callback {
    // hit test result types
    static final int TYPE_UNKNOWN = 0;
    /**
     * Compared against HitTestResult.getType to pick menu items and actions; HitTestHandler also
     * sets TYPE_IMAGE on a result when its lookup finds a URL.
     */
    static final int TYPE_PHONE = 2;
    static final int TYPE_GEO = 3;
    static final int TYPE_EMAIL = 4;
    static final int TYPE_IMAGE = 5;
    static final int TYPE_SRC_ANCHOR = 7;
    static final int TYPE_SRC_IMAGE_ANCHOR = 8;

    /**
     * Item ids passed to ItemPopupWindow.addItem and handed back to onItemSelected; handleMessage
     * reads them again from arg1 after a focus-node lookup.
     */
    static final int MENU_ID_CALL_CONTACT = 66846721;
    static final int MENU_ID_SAVE_CONTACT = 66846722;
    static final int MENU_ID_SEND_EMAIL = 66846723;
    static final int MENU_ID_GULOCATION = 66846724;
    static final int MENU_ID_SAVE_IMAGE = 66846725;
    static final int MENU_ID_OPEN_IMAGE = 66846726;
    static final int MENU_ID_OPEN_LINK = 66846728;
    static final int MENU_ID_REFRESH_PAGE = 66846729;
    static final int MENU_ID_COPY_GEO = 66846730;
    static final int MENU_ID_COPY_EMAIL = 66846731;
    static final int MENU_ID_COPY_PHONE = 66846732;
    static final int MENU_ID_OPEN_IMAGE_new = 66846733;
    static final int MENU_ID_FAVORITE = 66846734;
    static final int MENU_ID_CLEAN_BY_URL = 66846735;
    static final int MENU_ID_EXIT = 66846736;
    static final int MENU_ID_SHARE = 66846737;
    static final int MENU_ID_SHARE_IMAGE = 66846738;

    /**
     * The only what value handleMessage accepts; postWebViewAction sends it with the menu id in
     * arg1.
     */
    private static final int MSG_FOCUS_NODE_HREF = 102;

    /**
     * Slots of the two-element data array that showHitTestMenu attaches to the popup and
     * onItemSelected unpacks.
     */
    private static final int ITEM_WEBVIEW_INDEX = 0;
    private static final int ITEM_HIT_RESULT_INDEX = 1;

    private Context context;
    private BrowserWebView webView;
    private ItemPopupWindow menu;
    private Handler handler;
    private BrowserActivity browserActivity;

    public HitTestMenuHandler(BrowserWebView webView, BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        this.context = webView.getContext();
        this.webView = webView;
        // new Handler(Callback) binds to the current thread's Looper and routes its messages to
        // handleMessage, so the constructor must run on a thread that has a Looper.
        this.handler = new Handler(this);
    }


    /**
     * Entry point for a long press at view coordinates x and y.
     */
    public void requestHitTestAndShowMenu(int x, int y) {
        HitTestResult result = webView.getHitTestResultQ();
        if (result.getType() == TYPE_UNKNOWN) {
            // Created lazily on the calling thread's Looper and reused for later presses.
            if (hitTestHandler == null) {
                hitTestHandler = new HitTestHandler(this, Looper
                        .myLooper());
            }
            // rewrite the handler of the link/image
            Message msg = new Message();
            // The original result travels with the message so HitTestHandler can set the image
            // type and URL on it.
            msg.obj = result;
            msg.arg1 = x;
            msg.arg2 = y;

            // The web view fills this message's data bundle and sends the message to its target,
            // hitTestHandler.
            msg.setTarget(hitTestHandler);
            // before android 4.0 the api is requestImageRef
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                    webView instanceof WebView) {
                ((WebView) webView).requestImageRef(msg);
            } else {
                webView.requestFocusNodeHref(msg);
            }

            // A timeout left over from an earlier press is dropped before the new one is queued.
            hitTestHandler.removeMessages(HitTestHandler.HIT_TEST_TIMEOUT);
            Message timeoutMsg = new Message();
            timeoutMsg.obj = result;
            timeoutMsg.arg1 = x;
            timeoutMsg.arg2 = y;
            timeoutMsg.what = HitTestHandler.HIT_TEST_TIMEOUT;
            // If the lookup has not answered within 1000 ms, this copy shows the menu anyway with
            // the unchanged result.
            hitTestHandler.sendMessageDelayed(timeoutMsg, 1000L);
        } else {
            // A known type needs no lookup, so the menu opens at once.
            showHitTestMenu(x, y, result);
        }

    }

    /**
     * @param result if the HitTestResult is null , we will call webView.getHitTestResultQ()
     */
    public void showHitTestMenu(int x, int y, HitTestResult result) {
        if (result == null) {
            result = webView.getHitTestResultQ();

        }
        int type = result.getType();
        String extra = result.getExtra();
        // register orientation change
        SettingsRefresher.getInstance().addListener(this);
        // A new popup replaces the menu field on each call, so onOrientationChange dismisses only
        // the latest one.
        menu = new ItemPopupWindow(context);
        menu.setItemListener(this);

        // The web view and result travel with the popup, so onItemSelected acts on the state
        // captured when the menu was shown rather than on a later hit test.
        Object[] menuData = new Object[2];
        menuData[ITEM_WEBVIEW_INDEX] = webView;
        menuData[ITEM_HIT_RESULT_INDEX] = result;
        menu.setData(menuData);


        Logger.debug("HitTestMenu", "HitTestResult--->" + type);

        // Page-level fallback, used for TYPE_UNKNOWN or, for example, a phone hit whose extra is
        // null: items for MENU_ID_FAVORITE, MENU_ID_CLEAN_BY_URL and MENU_ID_EXIT, plus refresh
        // below API 16.
        if (type == TYPE_UNKNOWN || extra == null) {
            menu.addItem(R.string.fav, MENU_ID_FAVORITE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                menu.addItem(R.string.refresh_page, MENU_ID_REFRESH_PAGE);
            }

            menu.addItem(R.string.cleanByUrl, MENU_ID_CLEAN_BY_URL);
            menu.addItem(R.string.title_exit, MENU_ID_EXIT);
            menu.showAt(x, y);
        } else {

            // True for TYPE_SRC_ANCHOR, TYPE_PHONE, TYPE_EMAIL and TYPE_GEO; it decides, together
            // with the API level, whether a type's block ends with the refresh item.
            boolean isImageExist = (type == TYPE_SRC_ANCHOR
                    || type == TYPE_PHONE
                    || type == TYPE_EMAIL
                    || type == TYPE_GEO);

            // Each type's block adds its items in display order; the phone, email and geo blocks
            // each end with a copy item that shares one label.
            if (type == TYPE_PHONE) {
                menu.addItem(R.string.call_contact, MENU_ID_CALL_CONTACT);
                menu.addItem(R.string.save_contact, MENU_ID_SAVE_CONTACT);
                menu.addItem(R.string.hit_test_menu_handler_show_hit_test_menu_add_item_2, MENU_ID_COPY_PHONE);
                if (isImageExist && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    menu.addItem(R.string.refresh_page, MENU_ID_REFRESH_PAGE);
                }
            }

            if (type == TYPE_EMAIL) {
                menu.addItem(R.string.send_email, MENU_ID_SEND_EMAIL);
                menu.addItem(R.string.hit_test_menu_handler_show_hit_test_menu_add_item_2, MENU_ID_COPY_EMAIL);
                if (isImageExist && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    menu.addItem(R.string.refresh_page, MENU_ID_REFRESH_PAGE);
                }
            }
            if (type == TYPE_GEO) {
                menu.addItem(R.string.gulocation, MENU_ID_GULOCATION);
                menu.addItem(R.string.hit_test_menu_handler_show_hit_test_menu_add_item_2, MENU_ID_COPY_GEO);
                if (isImageExist && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    menu.addItem(R.string.refresh_page, MENU_ID_REFRESH_PAGE);
                }
            }

            // TYPE_SRC_IMAGE_ANCHOR matches both this block and the anchor block below, so it gets
            // image items and link items, five in all.
            if (type == TYPE_IMAGE
                    || type == TYPE_SRC_IMAGE_ANCHOR) {
                menu.addItem(R.string.open_image, MENU_ID_OPEN_IMAGE);
                menu.addItem(R.string.save_image, MENU_ID_SAVE_IMAGE);
                menu.addItem(R.string.share_image, MENU_ID_SHARE_IMAGE);
                if (isImageExist && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    menu.addItem(R.string.refresh_page, MENU_ID_REFRESH_PAGE);
                }
                Logger.debug("HitTestMenu", "IMAGE_TYPE<---->SRC_IMAGE_ANCHOR_TYPE");
            }

            if (type == TYPE_SRC_ANCHOR
                    || type == TYPE_SRC_IMAGE_ANCHOR) {
                menu.addItem(R.string.hit_test_menu_handler_show_hit_test_menu_add_item, MENU_ID_OPEN_LINK);
                menu.addItem(R.string.history_show_item_menu_add_item, MENU_ID_OPEN_IMAGE_new);
            }
            // A type outside the listed ones that has a non-null extra adds no items before
            // reaching this call.
            menu.showAt(x, y);
        }
    }


    /**
     * Runs when a popup item is picked. data is the array set in showHitTestMenu, and a null
     * result is read again from the web view stored in that array.
     */
    @Override
    public void onItemSelected(int menuId, Object data) {
        Object[] objects = (Object[]) data;
        BrowserWebView webView = (BrowserWebView) objects[ITEM_WEBVIEW_INDEX];
        // if HitTestResult is null , we will get the value from  webView.getHitTestResultQ()
        HitTestResult result = (HitTestResult) objects[ITEM_HIT_RESULT_INDEX];
        if (result == null) {
            result = webView.getHitTestResultQ();
        }

        int type = result.getType();
        String extra = result.getExtra();
        switch (menuId) {
            case MENU_ID_CALL_CONTACT: {
                // extra is appended after tel: as it stands, without encoding.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + extra));
                context.startActivity(intent);
            }
            break;
            case MENU_ID_SAVE_CONTACT: {
                // Opens the contact editor with the URI-decoded number prefilled in the phone
                // extra.
                Intent save_contact = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                save_contact.putExtra("phone", Uri.decode(extra));
                save_contact.setType("vnd.android.cursor.item/contact");
                context.startActivity(save_contact);
            }
            break;
            case MENU_ID_SEND_EMAIL: {
                Intent send_email = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mailto:" + extra));
                context.startActivity(send_email);
            }
            break;
            case MENU_ID_GULOCATION: {
                // Stays empty if encoding fails, which gives a geo query with no search text; for
                // example, extra "Main St 1" becomes geo:0,0?q=Main+St+1.
                String urlStr = "";
                try {
                    urlStr = URLEncoder.encode(extra, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = "geo:0,0?q=" + urlStr;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                context.startActivity(intent);
            }
            break;
            case MENU_ID_SAVE_IMAGE: {
                String url = extra;
                String fileName = BrowserUtils.guessFileName(url);
                // A name such as photo.webp becomes photo.webp.jpg before the download starts.
                if (fileName.endsWith(".webp")) {
                    fileName = fileName + ".jpg";
                }
                DownloadDialogController.getInstance().downloadFile(context,
                        fileName, url, null, null, false, -1L);
                String sdcardState = Environment.getExternalStorageState();
                // The download is requested either way; setting the unread flag and refreshing the
                // download state happen only when external storage is mounted.
                if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                    CustomPrefs.commit(context.getSharedPreferences("download_pref", Context.MODE_PRIVATE).edit()
                            .putBoolean("has_unread_download", true));
                    AppGlobals.currentActivity.refreshDownloadState();
                }
                break;
            }
            case MENU_ID_OPEN_IMAGE:
                // Loads the image URL itself in the current tab.
                browserActivity.loadUrl(extra, 0, false);
                break;
            case MENU_ID_OPEN_LINK: {
                // anchors are resolved from the focused node first
                if (type != TYPE_SRC_ANCHOR && type != TYPE_SRC_IMAGE_ANCHOR) {
                    // Non-anchor hits open extra directly in a new tab, and break skips the
                    // focus-node lookup.
                    browserActivity.loadUrlInNewTab(extra, true, false, true, 4);
                    break;
                }
                // For anchor types the URL comes from the focused node instead, and handleMessage
                // opens it in a new tab with the same arguments.
                postWebViewAction(webView, MENU_ID_OPEN_LINK);
            }
            break;
            case MENU_ID_REFRESH_PAGE:
                webView.reload();
                // The reload toast is shown only on API 13 and below.
                if (Build.VERSION.SDK_INT <= 13) {
                    ToastManager.getInstance().showShort(context, R.string.hit_test_menu_handler_short);
                }
                break;
            case MENU_ID_COPY_GEO: {
                // Non-anchor hits copy extra directly; anchor hits get the copy done in
                // handleMessage with the focused node's URL.
                if (type != TYPE_SRC_ANCHOR && type != TYPE_SRC_IMAGE_ANCHOR) {
                    ClipboardUtil.copy(context, extra);
                    ToastManager.getInstance().showShort(context, R.string.copy_toast_msg);
                    break;
                }
                postWebViewAction(webView, MENU_ID_COPY_GEO);
            }
            break;
            // Offered only for email and phone hits, whose extra is the address or number itself.
            case MENU_ID_COPY_EMAIL:
                ClipboardUtil.copy(context, extra);
                ToastManager.getInstance().showShort(context, R.string.copy_toast_msg);
                break;
            case MENU_ID_COPY_PHONE:
                ClipboardUtil.copy(context, extra);
                ToastManager.getInstance().showShort(context, R.string.copy_toast_msg);
                break;
            case MENU_ID_OPEN_IMAGE_new: {
                if (type != TYPE_SRC_ANCHOR && type != TYPE_SRC_IMAGE_ANCHOR) {
                    // Opens extra in a new tab with false as the second argument, where the
                    // open-link item passes true.
                    browserActivity.loadUrlInNewTab(extra, false, false, true, 4);
                    break;
                }
                postWebViewAction(webView, MENU_ID_OPEN_IMAGE_new);
            }
            break;
            case MENU_ID_FAVORITE: {
                // This item closes the current tab through closeTab with the flags shown.
                browserActivity.closeTab(browserActivity.getCurrentTab(),
                        false, true, true);
            }
            break;
            case MENU_ID_CLEAN_BY_URL: {
                // insertBookmarkOrSync returns a code that maps to a toast; codes outside 1 to 4 show
                // nothing.
                int resultType = BookmarkManager.insertBookmarkOrSync(context,
                        new Bookmark(browserActivity.getCurrentTab().getCurrentPageTitle(), webView.getUrl()));
                // 0 stands for no message, and the check below skips the toast for it.
                int tipsResId = 0;
                switch (resultType) {
                    case 1:
                        tipsResId = R.string.add_favorites_save_record_message_2;
                        break;
                    case 2:
                        tipsResId = R.string.add_favorites_save_record_message_3;
                        break;
                    case 3:
                        tipsResId = R.string.add_favorites_save_record_message;
                        break;
                    case 4:
                        tipsResId = R.string.add_favorites_save_record_message_6;
                        break;
                    default:
                        break;
                }
                if (tipsResId != 0) {
                    ToastManager.getInstance().showShort(context, tipsResId);
                }
            }
            break;
            case MENU_ID_EXIT:
                browserActivity.exitWithConfirm(false);
                break;
            case MENU_ID_SHARE:
                postWebViewAction(webView, MENU_ID_SHARE);
                break;
            case MENU_ID_SHARE_IMAGE: {
                String url = extra;
                // Returns rather than breaks: without mounted external storage, sharing stops
                // after a toast.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    ToastManager.getInstance().showShort(context, "没检测到sd卡，无法分享图片");
                    return;
                }
                // request image, but maybe there isn't an internet
                // connection, notice the user avoid to do unprocessable
                // behavior
                if (!NetworkStateUtils.isNetworkAvailable(context)) {
                    ToastManager.getInstance().showLong(context, "当前网络不可用，无法下载原图进行分享");
                    return;
                }

                // Used only if the image still has to be downloaded for sharing.
                String imageFileName = createImageFileName();
                String filePath = DownloadEngine
                        .getDownloadedFilePath(context, url);
                String imageTitle = browserActivity.getCurrentTab().getCurrentPageTitle();
                // A non-empty path means the image is already downloaded, so it is shared at once;
                // otherwise any download for the same URL is cancelled and a new download for
                // sharing is started.
                if (!TextUtils.isEmpty(filePath)) {
                    String shareTitle = context.getString(R.string.share_image_msg, imageTitle);
                    UmengEventManager.getInstance().onEvent(context, "Picture_Share_OnClick");
                    ShareUtil2.shareFile(context, imageTitle, shareTitle, url, filePath,
                            1);
                } else {
                    // target task is still in downloading
                    long[] targetDownloadId = DownloadEngine
                            .getDownloadIds(context, url);
                    // A null or empty id array skips the cancel.
                    if (targetDownloadId != null && targetDownloadId.length > 0) {
                        // target task is still in pending state, just stop it
                        DownloadEngine.getInstance()
                                .cancelDownloads(targetDownloadId);
                    }
                    DownloadDialogController.getInstance().downloadForShare(context,
                            "share_image_extra", url, imageFileName,
                            null, imageTitle, null, 2);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds the name from a random UUID followed by the current time in milliseconds and a .jpg
     * suffix.
     */
    private String createImageFileName() {
        return UUID.randomUUID().toString() + System
                .currentTimeMillis() + ".jpg";
    }

    /**
     * Created by requestHitTestAndShowMenu and used by HitTestHandler to cancel the timeout; it is
     * null until the first unknown-type press.
     */
    Handler hitTestHandler;

    /**
     * Asks the web view for the focused node's href. The reply reaches handler with what set to
     * MSG_FOCUS_NODE_HREF, the menu id in arg1 and a map holding the web view in obj.
     */
    private void postWebViewAction(BrowserWebView webview, int menuId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("webview", webview);
        webview.requestFocusNodeHref(handler.obtainMessage(
                MSG_FOCUS_NODE_HREF, menuId, 0, map));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other what value is treated as a programming error and throws.
        if (msg.what != MSG_FOCUS_NODE_HREF) {
            throw new RuntimeException("Should not post any other messages to this handler ");
        }

        String urlSrc = (String) msg.getData().get("url");
        String titleSrc = (String) msg.getData().get("title");
        String srcSrc = (String) msg.getData().get("src");
        // url is preferred and src is the fallback; for example, a reply with an empty url but a
        // set src uses src, and if both are empty nothing happens.
        String urlValue = !TextUtils.isEmpty(urlSrc) ? urlSrc : srcSrc;
        if (!TextUtils.isEmpty(urlValue)) {
            switch (msg.arg1) {
                case MENU_ID_OPEN_LINK:
                    // Same new-tab call as the non-anchor open-link path in onItemSelected.
                    browserActivity.loadUrlInNewTab(urlValue, true, false, true, 4);
                    break;
                case MENU_ID_COPY_GEO:
                // All three copy ids copy the resolved URL here, not the original extra.
                case MENU_ID_COPY_EMAIL:
                case MENU_ID_COPY_PHONE: {
                    ClipboardUtil.copy(context, urlValue);
                    ToastManager.getInstance().showShort(context, R.string.copy_toast_msg);
                    break;
                }
                case MENU_ID_OPEN_IMAGE_new:
                    // The last argument is 0 here, where the non-anchor path in onItemSelected
                    // passes 4.
                    browserActivity.loadUrlInNewTab(urlValue, false, false, true, 0);
                    break;
                case MENU_ID_SHARE: {
                    if (!TextUtils.isEmpty(titleSrc)) {
                        String shareTitle = "\"" + titleSrc + "\" ";
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Returning true tells Handler the message is handled, so Handler's own handleMessage is
        // not called.
        return true;
    }


    @Override
    public void onOrientationChange() {
        // Closes any open popup when orientation changes; clearing the field makes a repeated call
        // do nothing.
        if (menu != null) {
            menu.dismiss();
            menu = null;
        }
    }


}
