package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.volley.net.NetClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

/**
 * Singleton that turns received push entries into one notification. It picks the newest parsed
 * message and maps product, class and body type to a show type. Ids already recorded are skipped,
 * and the rest are rendered by style. The picked message lives in a field, so successive calls
 * share state.
 */
public class PushMessageManager {
    private final String logTag = "Push";

    private PushMessage pushMessage = null;
    public PushNotificationHelper notification=null;
    public static PushMessage currentMessage = null;
    private Header[] headers = new Header[]{new PushRequestHeader(this)};

    private static volatile PushMessageManager instance = null;

    private PushMessageManager() {
    }

    public static synchronized PushMessageManager getInstance() {
        if (instance == null) {
            synchronized (PushMessageManager.class) {
                if (instance == null) {
                    instance = new PushMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 展示PUSH消息
     */
    public void showMessages(final List<MiopEntry> entries) {
        // Both steps share the pushMessage field: chooseMessageType sets it and showMessage reads
        // it.
        int showType = chooseMessageType(entries);
        showMessage(showType);
    }

    /**
     * Result codes: 10000 for no message or a product other than freebrowser, and 20000 for
     * freebrowser with an unlisted class id. A listed class gives 30001, raised to 30002 through
     * 30010 for body types "1" to "9" and to 30011 for "11". Body type "10", null or anything else
     * stays 30001.
     */
    private int chooseMessageType(List<MiopEntry> entries) {
        int showType = 10000;
        pushMessage = pickLatestMessage(entries);
        if (pushMessage != null) {
            String msgProduct = pushMessage.getProduct();
            String msgClassid = pushMessage.getClassId();
            String msgType = pushMessage.getType();
            String msgBodyType = pushMessage.getBodyType();
            String msgShowStyle = pushMessage.getShowStyle();
            CrashLogger.info(logTag, "msgProduct: " + msgProduct + " msgClassid: " + msgClassid + " msgType: " + msgType
                    + " msgBodyType: " + msgBodyType + " msgShowStyle: " +msgShowStyle);
            FileLog.appendLog("msgProduct: " + msgProduct + " msgClassid: " + msgClassid + " msgType: " + msgType
                    + " msgBodyType: " + msgBodyType + " msgShowStyle: " +msgShowStyle, null);
            if (msgProduct != null && !TextUtils.isEmpty(msgProduct) && msgProduct.equals("freebrowser")) {
                if (msgClassid != null && !TextUtils.isEmpty(msgClassid)
                        && (msgClassid.equals("1") ||
                        msgClassid.equals("2")||
                        msgClassid.equals("3")||
                        msgClassid.equals("4")||
                        msgClassid.equals(String.valueOf(SystemInfo.specialClassId)))) {
                    showType = 30001;
                    if (msgBodyType != null && msgBodyType.equals("1")) {
                        showType = 30002;
                    } else if (msgBodyType != null && msgBodyType.equals("2")) {
                        showType = 30003;
                    } else if (msgBodyType != null && msgBodyType.equals("3")) {
                        showType = 30004;
                    } else if (msgBodyType != null && msgBodyType.equals("4")) {
                        showType = 30005;
                    } else if (msgBodyType != null && msgBodyType.equals("5")) {
                        showType = 30006;
                    } else if (msgBodyType != null && msgBodyType.equals("6")) {
                        showType = 30007;
                    } else if (msgBodyType != null && msgBodyType.equals("7")) {
                        showType = 30008;
                    } else if (msgBodyType != null && msgBodyType.equals("8")) {
                        showType = 30009;
                    } else if (msgBodyType != null && msgBodyType.equals("9")) {
                        showType = 30010;
                    } else if (msgBodyType != null && msgBodyType.equals("11")) {
                        showType = 30011;
                    }
                } else {
                    showType = 20000;
                }
            }
        }
        return showType;
    }

    /**
     * Entries whose text fails to parse are dropped. After sorting with compareTo, index 0 holds
     * the largest timestamp. An empty list, or one with no parsable entry, returns null.
     */
    public PushMessage pickLatestMessage(List<MiopEntry> entries) {
        List<PushMessage> messageList = new ArrayList<PushMessage>();

        String text = null;
        PushMessage ret = null;
        for (MiopEntry entry : entries) {
            text = entry.getText();
            try {
                PushMessage message = parseMessage(text);
                messageList.add(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (messageList.size() == 0) {
            ret = null;
        } else {
            Collections.sort(messageList);
            ret = messageList.get(0);

        }

        return ret;
    }

    private PushMessage parseMessage(final String text) throws JSONException {
        PushMessage ret = null;
        CrashLogger.info(logTag, "received json: " + text);
        FileLog.appendLog("received json: " + text, null);
        // Text that is not a JSON object throws here, and the caller drops that entry.
        JSONObject json = new JSONObject(text);

        if (json != null) {
            ret = new PushMessage();

            // Absent keys leave their field null, with timestamp 0. A timestamp not convertible to
            // long, or a hot_search that is not an array, throws and drops the whole message.
            if (json.has("product")) {
                ret.setProduct(json.getString("product"));
            }
            if (json.has("id")) {
                ret.setId(json.getString("id"));
            }
            if (json.has("title")) {
                ret.setTitle(json.getString("title"));
            }
            if (json.has("content")) {
                ret.setContent(json.getString("content"));
            }
            if (json.has("url")) {
                ret.setUrl(json.getString("url"));
            }
            if (json.has("uri")) {
                ret.setUri(json.getString("uri"));
            }
            if (json.has("icon_url")) {
                ret.setIconUrl(json.getString("icon_url"));
            }
            if (json.has("from_source")) {
                ret.setFromSource(json.getString("from_source"));
            }
            if (json.has("class_id")) {
                ret.setClassId(json.getString("class_id"));
            }
            if (json.has("type")) {
                ret.setType(json.getString("type"));
            }
            if (json.has("body_type")) {
                ret.setBodyType(json.getString("body_type"));
            }
            if (json.has("timestamp")) {
                ret.setTimestamp(json.getLong("timestamp"));
            }
            if (json.has("small_icon")) {
                ret.setSmallIcon(json.getString("small_icon"));
            }
            if (json.has("show_style")) {
                ret.setShowStyle(json.getString("show_style"));
            }
            if (json.has("icon_cache")) {
                ret.setIconCache(json.getString("icon_cache"));
            }
            if (json.has("left_text")) {
                ret.setLeftText(json.getString("left_text"));
            }
            if (json.has("left_url")) {
                ret.setLeftUrl(json.getString("left_url"));
            }
            if (json.has("left_pro")) {
                ret.setLeftPro(json.getString("left_pro"));
            }
            if (json.has("left_icon")) {
                ret.setLeftIcon(json.getString("left_icon"));
            }
            if (json.has("right_text")) {
                ret.setRightText(json.getString("right_text"));
            }
            if (json.has("right_url")) {
                ret.setRightUrl(json.getString("right_url"));
            }
            if (json.has("right_pro")) {
                ret.setRightPro(json.getString("right_pro"));
            }
            if (json.has("right_icon")) {
                ret.setRightIcon(json.getString("right_icon"));
            }
            if (json.has("img_url")) {
                ret.setImgUrl(json.getString("img_url"));
            }
            if (json.has("img_href")) {
                ret.setImgHref(json.getString("img_href"));
            }
            if (json.has("hot_search")) {
                ret.setHotSearch(json.getJSONArray("hot_search"));
            }
            if (json.has("url_plugin")) {
                ret.setUrlPlugin(json.getString("url_plugin"));
            }
        }

        return ret;
    }

    /**
     * 弹出push消息
     */
    private void showMessage(int showType) {
        // Show types 10000 and 20000 reach the default branch and display nothing.
        if (pushMessage != null) {
            CrashLogger.info(logTag, "show push message type: " + showType);
            FileLog.appendLog("show push message type: " + showType, null);
            switch (showType) {
                case 30001:
                case 30002:
                case 30003:
                case 30004:
                case 30005:
                case 30006:
                case 30007:
                case 30008:
                case 30009:
                case 30010:
                    boolean mIsOpen = false;
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BrowserApplication.instance);
                    // The user setting counts as on when it was never stored.
                    mIsOpen = sharedPreferences.getBoolean("is_open_push", true);
                    // When the sync manager already reports this id, the message is skipped and
                    // logged as shown.
                    if (!AppGlobals.getSyncManager().hasMessage(pushMessage.getId())
                            && mIsOpen) {
                        displayMessage(showType);
                    } else {
                        CrashLogger.info(logTag, "msg id: " + pushMessage.getId() + " has been shown.");
                        FileLog.appendLog("msg id: " + pushMessage.getId() + " has been shown.", null);
                    }
                    break;
                // This type ignores the is_open_push setting and depends on AppGlobals.enabled
                // instead.
                case 30011:
                    if (!AppGlobals.getSyncManager().hasMessage(pushMessage.getId())
                            && AppGlobals.enabled) {
                        displayMessage(showType);
                    } else {
                        CrashLogger.info(logTag, "msg id: " + pushMessage.getId() + " has been shown.");
                        FileLog.appendLog("msg id: " + pushMessage.getId() + " has been shown.", null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The id is recorded after rendering starts, whichever style path was taken, so a later
     * delivery with the same id is skipped.
     */
    private void displayMessage(int showType) {
        showByStyle(pushMessage, showType);
        AppGlobals.getSyncManager().insertMessage(pushMessage.getId());
        ActiveReporter.reportPushMessage(pushMessage, true);
    }

    /**
     * A rich layout needs one of the network types listed below, or body type "11", and API 14 or
     * higher. Styles 7 and 8 also need API 16. Anything else, a null style included, falls back to
     * the basic notification.
     */
    private void showByStyle(PushMessage message, int showType) {
        if (message != null) {
            String showStyle = message.getShowStyle();
            String bodyType = message.getBodyType();
            int type = 0;
            if (showStyle != null) {
                // wifi显示大图样式
                String connectionType = NetworkTypeUtils.getNetworkType();
                // Body type "11" bypasses the network type check.
                if (connectionType != null &&
                        (connectionType.equals("WIFI") || connectionType.equals("HSDPA") || connectionType.equals("HSUPA") ||
                                connectionType.equals("EVDO_0") || connectionType.equals("EVDO_A") || connectionType.equals("EVDO_B") || connectionType.equals("HSPAP") ||
                                (bodyType != null && bodyType.equals("11")))) {
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        if (!showStyle.equals("0") && !showStyle.equals("2") && !showStyle.equals("3") && !showStyle.equals("6")) {
                            if (showStyle.equals("1")) {
                                type = 1;
                            } else if (showStyle.equals("4")) {
                                type = 4;
                            } else if (showStyle.equals("5")) {
                                type = 5;
                            } else if (showStyle.equals("7")) {
                                if (android.os.Build.VERSION.SDK_INT >= 16) {
                                    type = 7;
                                }
                            } else if (showStyle.equals("8")) {
                                if (android.os.Build.VERSION.SDK_INT >= 16) {
                                    type = 8;
                                }
                            }
                        }
                    }
                }
            }
            // type ends as 0, 1, 4, 5, 7 or 8, and each value has a case here.
            switch (type) {
                case 0:
                case 2:
                case 3:
                case 6:
                    showBasicStyle(message, showType);
                    break;
                case 1:
                    showIconStyle(message, showType);
                    break;
                case 4:
                    showBigImgStyle(message, showType);
                    break;
                case 5:
                    showHotSearchStyle(message, showType);
                    break;
                case 7:
                    showBannerStyle(message, showType);
                    break;
                case 8:
                    showLargeBannerStyle(message, showType);
                    break;
            }
        }
    }

    /**
     * Package-visible so that ImageDownloadListener can fall back to it after a failed download.
     * Body type "9" uses the count notification. It rings only when small_icon is "1", which is
     * passed as the helper's ring flag.
     */
    final void showBasicStyle(PushMessage message, int showType) {
        if (message != null) {
            CrashLogger.info(logTag, "showBasicStyleMsg");
            FileLog.appendLog("showBasicStyleMsg", null);
            String title = message.getTitle();
            String content = message.getContent();
            String smallIcon = message.getSmallIcon();
            UmengEventManager.getInstance().recordEvent(BrowserApplication.instance, "Push_show_Browser");
            // 显示通知栏
            notification = new PushNotificationHelper(BrowserApplication.instance);
            CrashLogger.info(logTag, "show notification type: " + showType);
            FileLog.appendLog("show notification type: " + showType, null);
            CrashLogger.debug(logTag, "body type : " + message.getBodyType());
            FileLog.appendLog("body type : " + message.getBodyType(), null);
            if ("9".equals(message.getBodyType())) {
                notification.showCountNotification(getNotificationIcon(showType),PushIntentBuilder.build(message),
                        title,content,getNotificationId(showType),smallIcon !=null && smallIcon.equals("1"));
            } else {
                notification.showBasicNotification(getNotificationIcon(showType),PushIntentBuilder.build(message),
                        title,content,getNotificationId(showType),smallIcon!=null&&smallIcon.equals("1"));
            }
        }
    }

    /**
     * The image styles below share one pattern. A null url falls back to the basic style.
     * Otherwise the image is fetched and the listener finishes the display.
     */
    private void showIconStyle(PushMessage message, int showType) {
        String iconUrl = message.getIconUrl();
        CrashLogger.info(logTag, "get icon url:" + iconUrl);
        FileLog.appendLog("get icon url:" + iconUrl, null);
        if (iconUrl != null) {
            loadImage(BrowserApplication.instance, iconUrl, message, showType, 1);
        } else {
            CrashLogger.info(logTag, "show icon style covert to basic style");
            FileLog.appendLog("show icon style covert to basic style", null);
            showBasicStyle(message, showType);
        }
    }

    private void showBannerStyle(PushMessage message, int showType) {
        String imgUrl = message.getImgUrl();
        CrashLogger.info(logTag, "get banner img url:" + imgUrl);
        FileLog.appendLog("get banner img url:" + imgUrl, null);
        if (imgUrl != null) {
            loadImage(BrowserApplication.instance, imgUrl, message, showType, 7);
        } else {
            CrashLogger.info(logTag, "show banner style covert to basic style");
            FileLog.appendLog("show banner style covert to basic style", null);
            showBasicStyle(message, showType);
        }
    }

    private void showLargeBannerStyle(PushMessage message, int showType) {
        String imgUrl = message.getImgUrl();
        CrashLogger.info(logTag, "get large banner img url:" + imgUrl);
        FileLog.appendLog("get large banner img url:" + imgUrl, null);
        if (imgUrl != null) {
            loadImage(BrowserApplication.instance, imgUrl, message, showType, 8);
        } else {
            CrashLogger.info(logTag, "show large banner style covert to basic style");
            FileLog.appendLog("show large banner style covert to basic style", null);
            showBasicStyle(message, showType);
        }
    }

    /**
     * Each hot_search entry becomes a row of text, url and icon. A parse error stops the loop and
     * leaves the later rows null.
     */
    private void showHotSearchStyle(PushMessage message, int showType) {
        JSONArray array = message.getHotSearch();
        if (array == null) {
            array = new JSONArray();
        }
        // Rows are sized from the JSON array, so the length check below tests the array size, not
        // how many rows parsed.
        String[][] hotSearchs = new String[array.length()][3];
        try {
            for (int i = 0; i < array.length(); i++) {
                hotSearchs[i][0] = array.getJSONObject(i).getString("text");
                hotSearchs[i][1] = array.getJSONObject(i).getString("url");
                hotSearchs[i][2] = array.getJSONObject(i).getString("icon");
            }
        } catch (Exception e) {
            CrashLogger.info(logTag, "get JSON exception");
            FileLog.appendLog("get JSON exception", null);
        }
        if (hotSearchs.length > 0) {
            notification = new PushNotificationHelper(BrowserApplication.instance);
            notification.showHotSearchNotification(message.getTitle(), message.getContent(),PushIntentBuilder.build(message),
                    getNotificationId(showType), hotSearchs, getNotificationIcon(showType));
        } else {
            CrashLogger.info(logTag, "show hot search style covert to basic style");
            FileLog.appendLog("show hot search style covert to basic style", null);
            showBasicStyle(message, showType);
        }
    }

    private void showBigImgStyle(PushMessage message, int showType) {
        String imgUrl = message.getImgUrl();
        CrashLogger.info(logTag, "get big img url:" + imgUrl);
        FileLog.appendLog("get big img url:" + imgUrl, null);
        if (imgUrl != null) {
            loadImage(BrowserApplication.instance, imgUrl, message, showType, 4);
        } else {
            CrashLogger.info(logTag, "show big img style covert to basic style");
            FileLog.appendLog("show big img style covert to basic style", null);
            showBasicStyle(message, showType);
        }
    }

    /**
     * 下载图片后显示对应样式的通知
     */
    private void loadImage(Context context, final String imgUrl, final PushMessage message,final int type, final int showStyle) {
        // The helper is created before the request because the download listener reads
        // pushManager.notification when it finishes. A later call that replaces this shared field
        // changes the helper a pending listener uses.
        if (!TextUtils.isEmpty(imgUrl)) {
            notification = new PushNotificationHelper(BrowserApplication.instance);
            // The url is trimmed first. The listener carries the show type for the id and icon,
            // plus the layout code 1, 4, 7 or 8.
            NetClient.getInstance().executeGetRequest(imgUrl.trim(), null, null, new ImageDownloadListener(this, type, showStyle, message));
        } else {
            showBasicStyle(message, type);
        }
    }

    /**
     * 获得通知ID
     * @param messageType PUSH MESSAGE类型
     * @return 通知ID
     */
    public int getNotificationId(int messageType) {
        // Each show type from 30002 upward gets its own id. 30001 and unknown types share 4656.
        // Any id added here must also be cancelled in cancelNotifications.
        int notificationId = 0;
        switch (messageType) {
            case 30002:
                notificationId = 4657;
                break;
            case 30003:
                notificationId = 4659;
                break;
            case 30004:
                notificationId = 4658;
                break;
            case 30005:
                notificationId = 4660;
                break;
            case 30006:
                notificationId = 4661;
                break;
            case 30007:
                notificationId = 4662;
                break;
            case 30008:
                notificationId = 4663;
                break;
            case 30009:
                notificationId = 4664;
                break;
            case 30010:
                notificationId = 4665;
                break;
            case 30011:
                notificationId = 4672;
                break;
            default:
                notificationId = 4656;
                break;
        }
        return notificationId;
    }

    /**
     * 根据通知类型获取通知icon
     * @param messageType PUSH 消息类型
     * @return  通知icon
     */
    public int getNotificationIcon(int messageType) {
        // Types without a case below keep the push logo, or the alternate logo when
        // useAlternateIcon is true.
        int icon =R.drawable.pushlogo;
        if (DeviceUtils.useAlternateIcon()) {
            icon = R.drawable.pushlogo_alt;
        }

        CrashLogger.info(logTag, "getNotificationIcon type : " + messageType);
        switch (messageType) {
            case 30002:
                icon = R.drawable.push_manager2_get_notification_icon_icon_4;
                break;
            case 30003:
                icon = R.drawable.push_manager2_get_notification_icon_icon_5;
                break;
            case 30004:
                icon = R.drawable.push_manager2_get_notification_icon_icon_7;
                break;
            case 30005:
                icon = R.drawable.push_manager2_get_notification_icon_icon_6;
                break;
            case 30007:
                icon = R.drawable.push_manager2_get_notification_icon_icon_3;
                break;
            case 30009:
                icon = R.drawable.push_manager2_get_notification_icon_icon;
                break;
            case 30011:
                icon = R.drawable.push_manager2_get_notification_icon_icon_2;
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * 取消所有通知
     */
    public void cancelNotifications() {
        // Replaces the shared helper, then cancels every id that getNotificationId can return.
        notification = new PushNotificationHelper(BrowserApplication.instance);
        if (notification != null) {
            notification.cancelNotification(4656);
            notification.cancelNotification(4657);
            notification.cancelNotification(4659);
            notification.cancelNotification(4662);
            notification.cancelNotification(4660);
            notification.cancelNotification(4663);
            notification.cancelNotification(4658);
            notification.cancelNotification(4661);
            notification.cancelNotification(4664);
            notification.cancelNotification(4665);
            notification.cancelNotification(4672);
        }
    }
}
