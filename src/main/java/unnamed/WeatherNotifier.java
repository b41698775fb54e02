/*
 * Shows an ongoing notification in one of two modes. Mode 0 shows weather obtained through
 * WeatherManager, and mode 1 shows the next hot word from reci.json, advancing at most about once
 * an hour. One Notification object is kept in a static and reused: its views, icon, ticker text
 * and intent are replaced on each update and posted under the same id, so each post replaces the
 * last. cancelNotification drops the cached object and removes the posted one. Turning the setting
 * off also cancels both refresh alarms.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.NotificationSettingActivity;
import com.qihoo.browser.component.update.models.HotwordModel;
import com.qihoo.browser.model.weather.WeatherBean;

import java.util.List;
import com.qihoo.browser.R;

public class WeatherNotifier {
    /**
     * Mode 1 maps to the second resource id, and every other mode to the first.
     */
    public static int getNotificationLayout(int mode){
        int layoutId = R.string.dialog_util_create_progress_dialog_add_item;
        switch (mode){
            case 1:
                layoutId = R.string.dialog_util_create_progress_dialog_add_item_2;
                break;
        }
        return layoutId;
    }

    /**
     * Built once and reused, so the flags and priority set at creation persist until
     * cancelNotification clears it.
     */
    private static Notification notification = null;
    /**
     * Only ever cleared in this class, never assigned.
     */
    private static RemoteViews remoteViews = null;

    /**
     * A null model removes the notification rather than leaving stale weather. The click target is
     * the province and city text plus a fixed resource suffix, opened with link_from 12.
     */
    public static void updateNotification(Context context, WeatherBean model) {
        if (model == null) {
            cancelNotification(context);
            return;
        }

        // 1.设置点击打开的Intent
        String url = model.getProvinceCity() + context.getResources().getString(R.string.weather_notifier_url);
        PendingIntent contentIntent = createSearchIntent(context, url, 12);

        // 2.根据天气ID，在Drawable目录下获取图片
        int drawableId = model.getIconId();
        String tickerText = model.getInfo();
        String resContent = model.getDescription(context);
        showNotification(context, drawableId, tickerText, resContent, contentIntent);
    }

    private static void showHotword(Context context, HotwordModel.HotwordModelItem hotwordModel) {
        // 1.设置点击打开的Intent
        String url = hotwordModel.getSearch_word();
        PendingIntent contentIntent = createSearchIntent(context, url, 13);
        int drawableId = R.drawable.weather_notifier_drawable;
        String tickerText = hotwordModel.getText();
        String resContent = hotwordModel.getText();
        showNotification(context, drawableId, tickerText, resContent, contentIntent);
    }

    private static void showNotification(Context context, int drawableId, String tickerText, String resContent, PendingIntent contentIntent) {
        // Flags and priority are set only on first creation; later updates keep them.
        if (notification == null) {
            //新建一个通知，指定图标，文字和时间
            notification = new Notification(drawableId, tickerText, System.currentTimeMillis());
            //常驻通知，高优先级
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY;
            if (DeviceUtils.isTablet()) {
                notification.priority = Notification.PRIORITY_MAX;
            }
        }

        // A fresh RemoteViews is built on every update, so only the settings button and the
        // content text are set on it.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.weather_notifier_views);

        //指定自定义布局文件
        notification.contentView = views;

        //添加按钮监听事件
        views.setOnClickPendingIntent(R.id.notification_setting, createSettingsIntent(context));

        views.setTextViewText(R.id.notify_content, resContent);

        //2.更新天气图标
        notification.icon = drawableId;

        //3.提示语
        notification.tickerText = tickerText;

        //4.设置PendingIntent（响应动作）
        notification.contentIntent = contentIntent;

        //5.获取通知管理器
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //6.发送通知
        manager.notify(R.string.weather_notifier_notify, notification);
    }

    private static PendingIntent createSearchIntent(Context context, String url, int from) {
        Intent searchIntent = new Intent(context, BrowserActivity.class);
        searchIntent.setAction("android.intent.action.MAIN");

        String urlWithScheme = StringUtils.normalizeUrl(url);

        // When normalizeUrl returns an empty string, the text is turned into a search URL instead.
        Uri uri = Uri.parse(TextUtils.isEmpty(urlWithScheme) ?
                StringUtils.toSearchUrl(url) : urlWithScheme);

        searchIntent.setData(uri);
        searchIntent.putExtra("query", url);
        searchIntent.putExtra("link_from", from);
        searchIntent.putExtra("is_update_frequent", false);
        // All PendingIntents here use request code 0 with FLAG_UPDATE_CURRENT. Search intents with
        // the same URI therefore share one PendingIntent whose extras the latest call replaces.
        return PendingIntent.getActivity(context, 0, searchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent createSettingsIntent(Context context) {
        Intent settingsIntent = new Intent(context, NotificationSettingActivity.class);
        settingsIntent.putExtra("from", 0);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void refreshNotification(Context context) {
        if (context == null) {
            return;
        }

        // Called first so that shouldShowWeather has been computed before isWeatherShown reads it.
        WeatherManager.getInstance();
        if (WeatherManager.isWeatherShown()) {
            applyNotificationSetting(context, BrowserSettings.getInstance().isWeatherNotifyOn());
        }
    }

    public static void applyNotificationSetting(Context context, boolean enable) {
        applyNotificationMode(context, enable, BrowserSettings.getInstance().getNotificationMode());
    }

    /**
     * When enabled, mode 0 starts a weather request, which updates the notification when it
     * finishes if isNotificationEnabled is true. Mode 1 shows a hot word at once, and any other
     * mode shows nothing.
     */
    public static void applyNotificationMode(Context context, boolean enable, int mode) {
        if (enable) {
            // 显示通知
            if(mode == 0){
                WeatherManager.getInstance().requestWeather(context);
            }
            else if(mode == 1) {
                showHotwordNotification(context);
            }

        } else {
            // 取消通知
            cancelNotification(context);

            // 取消定时器
            WeatherAlarm.cancelAlarm(context, 1);
            WeatherAlarm.cancelAlarm(context, 0);
        }
    }

    /**
     * Clearing the cached object means the next show builds a new Notification with fresh flags.
     */
    public static void cancelNotification(Context context) {
        // 清空缓存
        notification = null;
        remoteViews = null;
        // 取消通知
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(R.string.weather_notifier_notify);
    }

    public static void showHotwordNotification(Context context){
        HotwordModel.HotwordModelItem item = pickHotwordItem(context);

        if(item == null)
            return;

        showHotword(context, item);
    }


    /**
     * Schedules the next hot-word update an hour ahead on every call, even when loading reci.json
     * fails. Load exceptions are swallowed and leave rootModel null.
     */
    private static HotwordModel.HotwordModelItem pickHotwordItem(Context context){

        HotwordModel rootModel = null;
        try{
            rootModel = NavigationHelper.loadHotword(context, "reci.json");
        }catch (Exception e){
        }
        WeatherAlarm.scheduleUpdate(context, 60*60*1000);

        if(rootModel != null){
            List<HotwordModel.HotwordModelItem> rciList = rootModel.getNewsreci();
            if(rciList != null && rciList.size() > 0) {
                // 查询上次显示的index
                int lastHotwordIndex = BrowserSettings.getInstance().getHotwordIndex();
                int timediff = (int) (System.currentTimeMillis() - BrowserSettings.getInstance().getHotwordTime());
                // 下次显示列表的下一条
                if(timediff>=55*60*1000 || timediff <= 0 ){
                    lastHotwordIndex++;
                }

                // 超出范围显示第一个
                if(lastHotwordIndex < 0){
                    lastHotwordIndex = 0;
                }else if(lastHotwordIndex >= rciList.size()){
                    lastHotwordIndex = 0;
                }

                // 获得当前的data
                HotwordModel.HotwordModelItem item = rciList.get(lastHotwordIndex);

                // 设置时间和index
                BrowserSettings.getInstance().setHotwordTime(System.currentTimeMillis());
                BrowserSettings.getInstance().setHotwordIndex(lastHotwordIndex);
                return item;
            }
        }
        return null;
    }

    /**
     * True only when the weather check passed, the user setting is on and the notification mode is
     * 0.
     */
    public static boolean isNotificationEnabled(){
        return WeatherManager.isWeatherShown() && BrowserSettings.getInstance().isWeatherNotifyOn() && BrowserSettings.getInstance().getNotificationMode() == 0 ;
    }
}
