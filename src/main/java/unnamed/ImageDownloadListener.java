/*
 * Turns the downloaded image bytes for one push message into a rich notification, or falls back to
 * a plain notification when the download fails. The constructor captures the manager, the message,
 * its type and its show style. onSuccess decodes the bytes and picks one notification layout by
 * show style. onFailure hands the message back to the manager's basic-style path. Every path asks
 * the manager for the notification id and icon, keyed by type.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo.volley.net.listener.INetClientBytesListener;

class ImageDownloadListener implements INetClientBytesListener {
    /**
     * Supplies the notification helper, and the id and icon for each type.
     */
    private final PushMessageManager pushManager;
    private final int type;
    private final int showStyle;
    private final PushMessage message;


    ImageDownloadListener(PushMessageManager manager2, int type, int showStyle, PushMessage message) {
        pushManager = manager2;
        this.type = type;
        this.showStyle = showStyle;
        this.message = message;
    }

    @Override
    public void onSuccess(byte[] responseBody, Object... extra) {
        try {
            CrashLogger.info("Push", "received image, type: " + type + " style: " + showStyle);
            FileLog.appendLog("received image, type: " + type + " style: " + showStyle, null);
            // Only styles 1, 4, 7 and 8 draw anything; any other style logs the receipt and shows
            // nothing. Decoding and display run inside the try, so an exception there is printed
            // and swallowed instead of falling back to the basic style as onFailure does.
            switch (showStyle) {
                case 1:   //显示带图标的通知
                    Bitmap mbitmap = BitmapUtils.decodeBytes(responseBody);
                    pushManager.notification.showIconNotification(message.getTitle(), message.getContent(),
                            PushIntentBuilder.build(message),
                            mbitmap, pushManager.getNotificationId(type),
                            pushManager.getNotificationIcon(type));
                    break;
                case 4://大图显示通知
                    mbitmap = BitmapUtils.decodeBytes(responseBody);
                    // The icon for this type is passed for both icon arguments.
                    pushManager.notification.showIconBigImageNotification(message.getTitle(), message.getContent(),
                            PushIntentBuilder.build(message),
                            mbitmap,
                            pushManager.getNotificationId(type),
                            pushManager.getNotificationIcon(type),
                            pushManager.getNotificationIcon(type));
                    break;
                case 7: // Banner show
                    mbitmap = BitmapUtils.decodeBytes(responseBody);
                    pushManager.notification.showBannerNotification(message.getTitle(), message.getContent(),
                            PushIntentBuilder.build(message),
                            mbitmap,
                            pushManager.getNotificationId(type),
                            pushManager.getNotificationIcon(type));
                    break;
                case 8: // large banner show
                    mbitmap = BitmapUtils.decodeBytes(responseBody);
                    pushManager.notification.showLargeBannerNotification(message.getTitle(), message.getContent(),
                            PushIntentBuilder.build(message),
                            mbitmap,
                            pushManager.getNotificationId(type),
                            pushManager.getNotificationIcon(type));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Object content) {
        CrashLogger.debug("Push", "" + content);
        CrashLogger.info("Push", "pull image failure, covert to basic style , type = " + type);
        FileLog.appendLog("pull image failure, covert to basic style , type = " + type, null);
        // A failed download still shows the message, without the image, through the manager's
        // basic style.
        pushManager.showBasicStyle(message, type);
    }

    /**
     * All work is done in onSuccess or onFailure, so nothing is left to do here.
     */
    @Override
    public void onFinish() {
    }
}
