/*
 * Builds and runs the long-press context menu of a browser web view. showContextMenu reads a
 * hit-test result. When its type is 0, it queries the web view asynchronously through
 * HitTestResultHandler with a one-second fallback; otherwise it builds the menu at once.
 * buildContextMenu picks items by result type and hands the web view and result to the menu as
 * args, which come back in onMenuItemSelected. Actions on link types 7 and 8 ask the web view for
 * the focused node's href, and the answer returns through handleMessage on callbackHandler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qihoo.browser.BrowserActivity;

import com.qihoo.browser.R;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

public class WebContextMenuHelper implements ContextMenuListener,
		MenuActionListener, Handler.Callback {

	private BrowserWebView webView;

	private CardContextMenu contextMenu;

	private BrowserActivity browserActivity;

	/**
	 * Package-private so HitTestResultHandler can cancel its pending fallback. It is created
	 * lazily on the looper of the first showContextMenu caller.
	 */
	Handler hitTestHandler;

	private Context context;

	/**
	 * Uses this object as its Callback, so every message sent to it lands in handleMessage below.
	 */
	private Handler callbackHandler;

	public WebContextMenuHelper(BrowserWebView currentWebView,
			BrowserActivity activity) {
		browserActivity = activity;
		context = currentWebView.getContext();
		webView = currentWebView;
		callbackHandler = new Handler(this);
	}

	/**
	 * Only result type 0 takes the asynchronous route; any other type goes straight to
	 * buildContextMenu.
	 */
	public void showContextMenu(int x, int y) {
		HitTestResult result = webView.getHitTestResultQ();
		if (result.getType() == 0) {
			if (hitTestHandler == null) {
				hitTestHandler = new HitTestResultHandler(this,
						Looper.myLooper());
			}

			Message msg = new Message();
			msg.obj = result;
			msg.arg1 = x;
			msg.arg2 = y;

			// The web view fills this message's data and delivers it to hitTestHandler, which then
			// builds the menu.
			msg.setTarget(hitTestHandler);
			// 4.0以下版本无法获取HREF，只能请求图片地址
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& webView instanceof WebView) {
				((WebView) webView).requestImageRef(msg);
			} else {
				webView.requestFocusNodeHref(msg);
			}
			// Drops a fallback left over from an earlier long press before queuing the new one.
			hitTestHandler.removeMessages(1);

			// Fallback: build the menu from the original result if no answer arrives within a second
			Message m = new Message();
			m.obj = result;
			m.arg1 = x;
			m.arg2 = y;
			m.what = 1;
			hitTestHandler.sendMessageDelayed(m, 1000);
		} else {
			buildContextMenu(x, y, result);
		}
	}

	/**
	 * A null hitResult is replaced by a fresh query of the web view. A new menu is created on
	 * every call, and this helper registers as orientation listener so that onOrientationChange
	 * can dismiss the latest menu.
	 */
	public void buildContextMenu(int x, int y, HitTestResult hitResult) {
		HitTestResult result = hitResult;
		if (hitResult == null) {
			result = webView.getHitTestResultQ();
		}
		int type = result.getType();
		String extra = result.getExtra();
		OrientationManager.getInstance().setListener(this);
		contextMenu = new CardContextMenu(context);
		contextMenu.setListener(this);
		Object[] args = new Object[2];
		args[0] = webView;
		args[1] = result;
		contextMenu.setArgs(args);
		CrashLogger.info("menu_debug", "HitTestResult--->" + type);

		if (type == 0 || extra == null) {
			// Nothing recognised under the touch point: page-level menu
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_8, HitTestMenuHandler.MENU_ID_FAVORITE);
			// The refresh item is offered only below JELLY_BEAN.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_11, HitTestMenuHandler.MENU_ID_REFRESH_PAGE);
			}
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_9, HitTestMenuHandler.MENU_ID_CLEAN_BY_URL);
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_10, HitTestMenuHandler.MENU_ID_EXIT);
			contextMenu.show(x, y);
			return;
		}
		// isImageType is true for types 7, 2, 4 and 3, and it gates the pre-JELLY_BEAN refresh
		// item in the branches below.
		boolean isImageType = (type == 7 || type == 2 || type == 4 || type == 3);
		if (type == 2) {
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_4, HitTestMenuHandler.MENU_ID_CALL_CONTACT);
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_5, HitTestMenuHandler.MENU_ID_SAVE_CONTACT);
			contextMenu.addItem(R.string.hit_test_menu_handler_show_hit_test_menu_add_item_2, HitTestMenuHandler.MENU_ID_COPY_PHONE);
			if (isImageType && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_11, HitTestMenuHandler.MENU_ID_REFRESH_PAGE);
			}
		}

		if (type == 4) {
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_6, HitTestMenuHandler.MENU_ID_SEND_EMAIL);
			contextMenu.addItem(R.string.hit_test_menu_handler_show_hit_test_menu_add_item_2, HitTestMenuHandler.MENU_ID_COPY_EMAIL);
			if (isImageType && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_11, HitTestMenuHandler.MENU_ID_REFRESH_PAGE);
			}
		}

		if (type == 3) {
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_7, HitTestMenuHandler.MENU_ID_GULOCATION);
			contextMenu.addItem(R.string.hit_test_menu_handler_show_hit_test_menu_add_item_2, HitTestMenuHandler.MENU_ID_COPY_GEO);
			if (isImageType && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_11, HitTestMenuHandler.MENU_ID_REFRESH_PAGE);
			}
		}

		// Types 5 and 8 get the open, save and share image items. Type 8 also falls into the link
		// branch below, so it gets both groups.
		if (type == 5 || type == 8) {
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_2, HitTestMenuHandler.MENU_ID_OPEN_IMAGE);
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item, HitTestMenuHandler.MENU_ID_SAVE_IMAGE);
			contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_3, HitTestMenuHandler.MENU_ID_SHARE_IMAGE);
			if (isImageType && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				contextMenu.addItem(R.string.web_context_menu_build_context_menu_add_item_11, HitTestMenuHandler.MENU_ID_REFRESH_PAGE);
			}
			CrashLogger.info("menu_debug", "IMAGE_TYPE<---->SRC_IMAGE_ANCHOR_TYPE");
		}
		// For types 7 and 8, these items' targets are fetched later through postMenuAction rather
		// than taken from extra.
		if (type == 7 || type == 8) {
			contextMenu.addItem(R.string.hit_test_menu_handler_show_hit_test_menu_add_item, HitTestMenuHandler.MENU_ID_OPEN_LINK);
			contextMenu.addItem(R.string.history_show_item_menu_add_item, HitTestMenuHandler.MENU_ID_OPEN_IMAGE_new);
		}
		contextMenu.show(x, y);
	}

	@Override
	public void onMenuAction(int actionId, Object data) {
		onMenuItemSelected(actionId, data);
	}

	/**
	 * args is the two-element array set in buildContextMenu: the web view and the hit result,
	 * which is re-queried when null. Depending on type, extra holds the touched phone number,
	 * address, location or URL.
	 */
	@Override
	public void onMenuItemSelected(int itemId, Object args) {
		Object[] ar = (Object[]) args;
		BrowserWebView wv = (BrowserWebView) ar[0];
		HitTestResult result = (HitTestResult) ar[1];
		if (result == null) {
			result = wv.getHitTestResultQ();
		}
		int type = result.getType();
		String extra = result.getExtra();
		Intent intent;
		switch (itemId) {
		case HitTestMenuHandler.MENU_ID_CALL_CONTACT:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + extra));
			context.startActivity(intent);
			break;
		case HitTestMenuHandler.MENU_ID_SAVE_CONTACT:
			// The phone number is URI-decoded before it goes to the contact editor.
			intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.putExtra("phone", Uri.decode(extra));
			intent.setType("vnd.android.cursor.item/contact");
			context.startActivity(intent);
			break;
		case HitTestMenuHandler.MENU_ID_SEND_EMAIL:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + extra));
			context.startActivity(intent);
			break;
		case HitTestMenuHandler.MENU_ID_GULOCATION:
			// If encoding fails, the query stays empty and the intent becomes "geo:0,0?q=".
			String encodedData = "";
			try {
				encodedData = URLEncoder.encode(extra, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + encodedData));
			context.startActivity(intent);
			break;
		case HitTestMenuHandler.MENU_ID_SAVE_IMAGE:
			String imageName = BrowserUtils.guessFileName(extra);
			// A .webp name keeps its extension and gains .jpg, so "a.webp" becomes "a.webp.jpg".
			if (imageName.endsWith(".webp")) {
				imageName += ".jpg";
			}
			ApkInstaller.getInstance().downloadFile(context, imageName,
					extra, null, null, false, -1L);
			// The unread-download flag is stored and the download indicator refreshed only when
			// external storage is mounted.
			String sdState = Environment.getExternalStorageState();
			if (sdState.equals(Environment.MEDIA_MOUNTED)) {
				SharedPreferences prefs = context.getSharedPreferences(
						"download_pref", Context.MODE_PRIVATE);
				CustomPrefs.commit(prefs.edit()
						.putBoolean("has_unread_download", true));
				AppGlobals.currentActivity.refreshDownloadState();
			}
			break;
		case HitTestMenuHandler.MENU_ID_OPEN_IMAGE:
			browserActivity.loadUrl(extra, 0, false);
			break;
		case HitTestMenuHandler.MENU_ID_OPEN_LINK:
			// Link types need the href from the web view, so the action is deferred to
			// handleMessage; other types open extra in a new tab directly.
			if (type == 7 || type == 8) {
				postMenuAction(wv, HitTestMenuHandler.MENU_ID_OPEN_LINK);
			} else {
				browserActivity.loadUrlInNewTab(extra, true, false, true, 4);
			}
			break;
		case HitTestMenuHandler.MENU_ID_REFRESH_PAGE:
			wv.reload();
			// The extra toast after reload appears only up to HONEYCOMB_MR2.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
				ToastManager.getInstance().show(context, R.string.hit_test_menu_handler_short);
			}
			break;
		case HitTestMenuHandler.MENU_ID_COPY_GEO:
			if (type == 7 || type == 8) {
				postMenuAction(wv, HitTestMenuHandler.MENU_ID_COPY_GEO);
			} else {
				DeviceUtils.copyToClipboard(context, extra);
				ToastManager.getInstance().show(context, R.string.web_context_menu_show);
			}
			break;
		case HitTestMenuHandler.MENU_ID_COPY_EMAIL:
			if (type == 7 || type == 8) {
				postMenuAction(wv, HitTestMenuHandler.MENU_ID_COPY_EMAIL);
			} else {
				DeviceUtils.copyToClipboard(context, extra);
				ToastManager.getInstance().show(context, R.string.web_context_menu_show);
			}
			break;
		case HitTestMenuHandler.MENU_ID_COPY_PHONE:
			if (type == 7 || type == 8) {
				postMenuAction(wv, HitTestMenuHandler.MENU_ID_COPY_PHONE);
			} else {
				DeviceUtils.copyToClipboard(context, extra);
				ToastManager.getInstance().show(context, R.string.web_context_menu_show);
			}
			break;
		case HitTestMenuHandler.MENU_ID_OPEN_IMAGE_new:
			if (type == 7 || type == 8) {
				this.postMenuAction(wv, HitTestMenuHandler.MENU_ID_OPEN_IMAGE_new);
			} else {
				browserActivity.loadUrlInNewTab(extra, false, false, true, 4);
			}
			break;
		case HitTestMenuHandler.MENU_ID_FAVORITE:
			browserActivity.closeTab(browserActivity.getCurrentTab(),
					false, true, true);
			break;
		case HitTestMenuHandler.MENU_ID_CLEAN_BY_URL: {
			// save current page url
			Bookmark bookmark = new Bookmark(browserActivity.getCurrentTab()
					.getCurrentPageTitle(), wv.getUrl());
			int addResult = BookmarkManager.insertBookmarkOrSync(context,
					bookmark);
			int msgId = 0;
			// Result codes 1 to 4 each map to a toast message; any other code shows nothing.
			switch (addResult) {
			case 1:
				msgId = R.string.add_favorites_save_record_message_2;
				break;
			case 2:
				msgId = R.string.add_favorites_save_record_message_3;
				break;
			case 3:
				msgId = R.string.add_favorites_save_record_message;
				break;
			case 4:
				msgId = R.string.add_favorites_save_record_message_6;
				break;
			default:
				break;
			}
			if (msgId != 0) {
				ToastManager.getInstance().show(context, msgId);
			}
			break;
		}
		case HitTestMenuHandler.MENU_ID_EXIT:
			browserActivity.exitWithConfirm(false);
			break;
		case HitTestMenuHandler.MENU_ID_SHARE:
			postMenuAction(wv, HitTestMenuHandler.MENU_ID_SHARE);
			break;
		case HitTestMenuHandler.MENU_ID_SHARE_IMAGE: {
			// Sharing needs mounted external storage and a network connection; if either is
			// missing, a toast is shown and the method returns.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				//状态不可用,直接返回
				ToastManager.getInstance().show(context,"没检测到sd卡，无法分享图片");
				return;
			}
			if (!ApnUtils.isAnyNetworkConnected(context)) {
				ToastManager.getInstance().showLong(context,"当前网络不可用，无法下载原图进行分享");
				return;
			}
			// The random name is used only when a fresh download has to start.
			String fileName = createImageFileName();
			String filePath = DownloadManager.getLocalPathByUri(context,extra);
			String webTitle = browserActivity.getCurrentTab().getCurrentPageTitle();
			// A file already downloaded for this URL is shared directly, with the page title in
			// the message text.
			if (!TextUtils.isEmpty(filePath)) {
				//存在直接分享
				String content = context.getString(R.string.web_context_menu_content,webTitle);
				UmengEventManager.getInstance().recordEvent(context, "Picture_Share_OnClick");
				ShareUtil2.shareFile(context,webTitle,content,extra,filePath,1);
			} else {
				//图片不存在，先下载再分享
				long[] ids = DownloadManager.getIdsByUri(context,extra);
				if (ids != null && ids.length > 0) {
					DownloadManager.getInstance().removeDownloads(ids);
				}
				ApkInstaller.getInstance().downloadFileWithType(context,
						"share_image_extra", extra, fileName, null, webTitle, null, 2);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * A UUID followed by the current milliseconds and ".jpg" makes a name that will not clash with
	 * earlier shares.
	 */
	private String createImageFileName() {
		return UUID.randomUUID().toString() + System.currentTimeMillis()
				+ ".jpg";
	}

	// Asks the web view for the focused link; the answer comes back to handleMessage
	private void postMenuAction(BrowserWebView webView, int id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("webview", webView);
		// what 102 marks the request, and arg1 carries the menu id that handleMessage switches on.
		webView.requestFocusNodeHref(callbackHandler.obtainMessage(
				102, id, 0, map));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what 102 from postMenuAction is expected here; any other message throws.
		if (msg.what != 102) {
			throw new RuntimeException(
					"Should not post any other messages to this handler ");
		}
		String url = (String) msg.getData().get("url");
		String title = (String) msg.getData().get("title");
		String src = (String) msg.getData().get("src");
		// An empty url falls back to src. If both are empty, the reply is ignored but still
		// reported as handled.
		if (TextUtils.isEmpty(url))
			url = src;
		if (TextUtils.isEmpty(url))
			return true;

		switch (msg.arg1) {
		case HitTestMenuHandler.MENU_ID_OPEN_LINK:
			browserActivity.loadUrlInNewTab(url, true, false, true, 4);
			break;
		case HitTestMenuHandler.MENU_ID_COPY_GEO:
		case HitTestMenuHandler.MENU_ID_COPY_EMAIL:
		case HitTestMenuHandler.MENU_ID_COPY_PHONE:
			// All three copy actions put the fetched URL on the clipboard and show the same toast.
			DeviceUtils.copyToClipboard(context, url);
			ToastManager.getInstance().show(context, R.string.web_context_menu_show);
			break;
		case HitTestMenuHandler.MENU_ID_OPEN_IMAGE_new:
			browserActivity.loadUrlInNewTab(url, false, false, true, 0);
			break;
		case HitTestMenuHandler.MENU_ID_SHARE:
			String name = title;
			if (!TextUtils.isEmpty(title))
				name = "\"" + title + "\" ";
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onOrientationChange() {
		// Reached through OrientationManager after buildContextMenu registers this helper; the
		// menu is dismissed and the reference cleared.
		if (contextMenu != null) {
			contextMenu.dismiss();
			contextMenu = null;
		}
	}

}
