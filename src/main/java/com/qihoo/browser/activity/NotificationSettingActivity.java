/*
 * Lets the user turn the notification bar on or off, pick its content level and choose the weather
 * city. onCreate builds and themes the views in initViews, updateSwitchState hides rows that don't
 * apply, and the system status bar is collapsed when the intent has from=0. Toggling the switch
 * saves the value in BrowserSettings, logs an event, animates the detail row and calls
 * NotificationHelper.applyNotification. The static accessors give the helper listeners and
 * NotificationSettingReceiver, which is built with this activity, a way to reach its private
 * members. The receiver listens for local city_changed broadcasts only between onResume and
 * onPause.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.cityselect.CityItem;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.settings.ListPreference;

import java.lang.reflect.Method;

import unnamed.BrowserUtil2;
import unnamed.BaseAccountActivity;
import unnamed.BrowserSettings;
import unnamed.OnCheckChangeListener;
import unnamed.ThemeManager;
import unnamed.UmengEventManager;
import unnamed.LevelDialog;
import unnamed.WeatherCityStore;
import unnamed.NotificationHelper;
import unnamed.AppGlobals;
import unnamed.NotificationBackClickListener;
import unnamed.NotificationLevelListener;
import unnamed.ScaleAnimationEndListener;
import unnamed.NotificationSettingReceiver;

public class NotificationSettingActivity extends BaseAccountActivity implements View.OnClickListener, OnCheckChangeListener {

    private CheckBoxPreference mNotifySwitch;
    /**
     * Read once in initViews; it is not refreshed if the theme changes while the screen is open.
     */
    boolean nightMode;
    private ListPreference mContentPreference, mCityPreference;
    private View mContentRow, mDetailRow, mWeatherRow;
    /**
     * Created on the first tap on the content row and reused after that.
     */
    private LevelDialog mContentDialog;
    /**
     * Assigned in initViews, so every use of it must come after initViews has run.
     */
    BrowserSettings mSettings;
    /**
     * Non-null only while it is registered with LocalBroadcastManager.
     */
    private NotificationSettingReceiver mCityChangeReceiver = null;

    // Accessors used by the helper listeners and the receiver.
    public static void updateCitySummary(NotificationSettingActivity activity) {
        activity.updateCitySummary();
    }

    public static void animateRow(NotificationSettingActivity activity, View view, boolean isShow) {
        activity.animateRow(view, isShow);
    }

    public static ListPreference getContentPreference(NotificationSettingActivity activity) {
        return activity.mContentPreference;
    }

    public static View getWeatherRow(NotificationSettingActivity activity) {
        return activity.mWeatherRow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notification_setting);
        // Must run before updateSwitchState, which reads mSettings and the row views that
        // initViews assigns.
        initViews();

        updateSwitchState();

        collapseStatusBarIfNeeded(getIntent());
    }

    private void updateSwitchState() {
        // When enabled, the weather row is hidden for any level other than 0; for example, level 2
        // hides it. When disabled, both rows are hidden at once with no animation.
        boolean isNotificationEnable = mSettings.isNotificationEnabled();
        mNotifySwitch.setOriginalChecked(isNotificationEnable);
        if (isNotificationEnable) {
            int level = mSettings.getNotificationLevel();
            if (level != 0) {
                mWeatherRow.setVisibility(View.GONE);
            }
        } else {
            mDetailRow.setVisibility(View.GONE);
            mWeatherRow.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        ThemeManager themeManager = ThemeManager.getInstance();
        nightMode = themeManager.isNightMode();
        final int themeStyle = themeManager.getThemeStyle();
        final String themeName = themeManager.getThemeName();
        View title = findViewById(R.id.general_title);
        TextView titleName = (TextView) title.findViewById(R.id.title_name);
        TextView backButton = (TextView) title.findViewById(R.id.back_button);
        View titleDevider = title.findViewById(R.id.general_split);
        titleName.setText(R.string.notification_title);

        // The back button is handled by a listener that holds this activity.
        View.OnClickListener backListener = new NotificationBackClickListener(this);
        backButton.setOnClickListener(backListener);

        mSettings = AppGlobals.getSharedManager();
        mNotifySwitch = (CheckBoxPreference) findViewById(R.id.notification_switch);
        mNotifySwitch.setTitle(R.string.notification_switch_title);
        mNotifySwitch.setKey("pre_notification_setting_switch");
        boolean isNotificationEnable = mSettings.isNotificationEnabled();
        mNotifySwitch.setOriginalChecked(isNotificationEnable);
        mNotifySwitch.setOnCheckBoxPreferenceChangeListener(this);
        mContentPreference = (ListPreference) findViewById(R.id.notification_content);
        mContentPreference.setTitle(R.string.notification_content_title);
        mContentPreference.setKey("pre_notification_setting_content");

        mContentPreference.setOnClickListener(this);
        // The summary resource is looked up from the stored level, so the row shows the current
        // choice before the dialog is ever opened.
        int summary = NotificationHelper.getLevelSummaryRes(mSettings.getNotificationLevel());
        mContentPreference.setSummaryNormal(summary);

        mCityPreference = (ListPreference) findViewById(R.id.notification_weather_loc);
        mCityPreference.setTitle(R.string.notification_weather_loc);
        mCityPreference.setKey("pre_notification_setting_weather_loc");

        mCityPreference.setOnClickListener(this);

        mContentRow = findViewById(R.id.content_row);
        // The night flag read above picks the background of each section; the title, divider and
        // preferences below follow the same flag.
        mContentRow.setBackgroundResource(nightMode ? R.color.setting_bg_night : R.color.setting_bg);
        mDetailRow = findViewById(R.id.content_detail_zone);
        mWeatherRow = findViewById(R.id.weather_row);

        View switchZone = findViewById(R.id.switch_zone);
        switchZone.setBackgroundResource(nightMode ? R.color.setting_bg_night : R.color.setting_bg);
        title.setBackgroundColor(getResources().getColor(nightMode ? R.color.pop_menu_night
                : R.color.pop_menu_bg_color));

        titleDevider.setBackgroundResource(nightMode ? R.color.setting_divider_night : R.color.setting_divider);
        mNotifySwitch.onThemeModeChanged(nightMode, themeStyle, themeName);
        mContentPreference.onThemeModeChanged(nightMode, themeStyle, themeName);
        mCityPreference.onThemeModeChanged(nightMode, themeStyle, themeName);

        titleName.setTextColor(nightMode ? getResources().getColor(
                R.color.blue) : getResources().getColor(
                R.color.text_color_black));
        backButton.setBackgroundResource(nightMode ? R.drawable.general_button_title : R.drawable.general_button_night);
    }

    /**
     * Runs only when BrowserUtil2.isStatusBarCollapsible() is true and the intent has from=0. It
     * looks up the hidden StatusBarManager.collapse method by reflection and calls it on the
     * statusbar service. Any exception is caught and dropped, so the screen still opens when that
     * method is missing.
     */
    private void collapseStatusBarIfNeeded(Intent intent) {
        try {
            if ( BrowserUtil2.isStatusBarCollapsible() && isFromStatusBar(intent)) {
                Object statusBarService = getSystemService("statusbar");
                Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                Method collapse = statusBarManager.getMethod("collapse");
                collapse.setAccessible(true);
                collapse.invoke(statusBarService);
            }
        } catch (Exception e) {
        }
    }

    private boolean isFromStatusBar(Intent intent) {
        if (intent != null) {
            // A missing extra defaults to -100, so only an explicit 0 counts; a null intent also
            // returns false.
            int from = intent.getIntExtra("from", -100);
            return from == 0;
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent that reaches an already open instance gets the same status bar check as the
        // first launch.
        collapseStatusBarIfNeeded(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the city on every resume, so a choice made in CityChooseActivity shows up on
        // return.
        updateCitySummary();
        // The null check keeps one receiver registered even if onResume runs twice without an
        // onPause in between.
        if (mCityChangeReceiver == null) {
            mCityChangeReceiver = new NotificationSettingReceiver(this, null);
            IntentFilter intentFilter = new IntentFilter("city_changed");
            LocalBroadcastManager.getInstance(this).registerReceiver(mCityChangeReceiver, intentFilter);
        }
    }

    private void updateCitySummary() {
        // With no stored city the row shows the default location text instead of a city name.
        CityItem cityItem = WeatherCityStore.loadCity(this);
        if (cityItem == null) {
            mCityPreference.setSummaryNormal(R.string.notification_default_weather_loc);
        } else {
            mCityPreference.setSummaryNormal(cityItem.getName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the field lets the next onResume register a new receiver.
        if (mCityChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCityChangeReceiver);
            mCityChangeReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // When this is the last activity in its task, for example when it was opened straight from
        // the notification, back sets activityType to 4, starts BrowserActivity with no transition
        // and finishes. Otherwise back behaves as usual.
        if (isTaskRoot()) {
            activityType = 4;
            startActivity(new Intent(this, BrowserActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notification_weather_loc:
                startActivity(new Intent(this, CityChooseActivity.class));
                break;
            case R.id.notification_content:
                // The level dialog and its NotificationLevelListener are built once; the isShowing
                // check keeps repeated taps from showing it twice.
                if (mContentDialog == null) {
                    mContentDialog = new LevelDialog(this);
                    mContentDialog.setOnLevelSelectedListener(new NotificationLevelListener(this));
                }
                if (!mContentDialog.isShowing()) {
                    mContentDialog.show();
                }
                break;
        }
    }
    
    @Override
    public void onCheckChanged(CheckBoxPreference preference, boolean isChecked) {
        switch (preference.getId()) {
            case R.id.notification_switch:
                // Saved first, so the level read and applyNotification below already see the new
                // switch state.
                mSettings.setNotificationEnabled(isChecked);
                UmengEventManager.getInstance().onEvent(this,
                        isChecked ? "notification_bar_enable" : "notification_bar_disable");
                int level = mSettings.getNotificationLevel();
                // Weather location only applies to level 0, so the row is shown only when the
                // switch is on and the level is 0.
                if (isChecked && level == 0) {
                    mWeatherRow.setVisibility(View.VISIBLE);
                } else {
                    mWeatherRow.setVisibility(View.GONE);
                }
                // Only the detail row is animated; the weather row above changes visibility at
                // once.
                animateRow(mDetailRow, isChecked);

                NotificationHelper.applyNotification(this, isChecked);
                break;
        }
    }

    private void animateRow(View view, boolean isShow) {
        // The show branch scales height from 0 to 1 with the pivot at the view's top, over 400 ms,
        // and sets VISIBLE at once so the growth can be seen. The hide branch scales from 1 to 0
        // but never sets GONE itself; the view and the animation are handed to
        // ScaleAnimationEndListener.
        if (isShow) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f);
            scaleAnimation.setDuration(400);
            view.startAnimation(scaleAnimation);
            view.setVisibility(View.VISIBLE);
        } else {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1.0f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f);
            scaleAnimation.setDuration(400);
            scaleAnimation.setAnimationListener(new ScaleAnimationEndListener(this, view,
                    scaleAnimation));
            view.startAnimation(scaleAnimation);
        }
    }
}
