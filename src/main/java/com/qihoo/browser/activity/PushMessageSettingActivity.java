/*
 * Push notification settings screen with two checkbox rows backed by BrowserSettings: one for all
 * push messages and one for Wi-Fi notifications. onCreate themes the title bar and seeds both
 * checkboxes from the stored values. Toggling a row sends analytics events and writes the new
 * value back. Theme changes recolor the panel and title bar and forward the change to both
 * checkboxes.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.view.ScrollViewExt;

import unnamed.BaseAccountActivity;
import unnamed.DottingRecorder;
import unnamed.StatKeys;
import unnamed.BrowserPluginManager;
import unnamed.BrowserSettings;
import unnamed.OnCheckChangeListener;
import unnamed.ThemeModeListener;
import unnamed.ThemeManager;
import unnamed.UmengEventManager;
import unnamed.AppGlobals;

public class PushMessageSettingActivity extends BaseAccountActivity implements View.OnClickListener,
        OnCheckChangeListener {
    /**
     * Cached in onCreate; onThemeModeChanged and onCheckChanged use these fields, so they assume
     * onCreate has run.
     */
    private Context context;
    private Resources resources;
    /**
     * Assigned in initPushSettings; only the push-all branch of onCheckChanged writes through this
     * field.
     */
    private BrowserSettings settings = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_push_message_settings);
        context = this;
        resources = context.getResources();
        initViews();
    }

    /**
     * The title bar is set up before the preferences, and both are done once per creation.
     */
    private void initViews() {
        initTitleBar();
        initPushSettings();
    }

    private void initPushSettings() {
        settings = AppGlobals.getSharedManager();
        CheckBoxPreference cbpAllMsg = (CheckBoxPreference) this.findViewById(R.id.push_all_message);
        // push all messages
        cbpAllMsg.setTitle(R.string.push_all_message);
        // The key string names the setting this row represents for the CheckBoxPreference.
        cbpAllMsg.setKey("is_open_push");
        // setOriginalChecked seeds the row from the stored value, so the screen shows the current
        // state on open.
        cbpAllMsg.setOriginalChecked(settings.isPushEnabled());
        cbpAllMsg.setOnCheckBoxPreferenceChangeListener(this);

        CheckBoxPreference cbpWifi = (CheckBoxPreference) this.findViewById(R.id.wifi_switch);
        // push wifi switch
        cbpWifi.setTitle(R.string.wifi_switch);
        cbpWifi.setKey("wifi_switch");
        cbpWifi.setOriginalChecked(settings.isWifiNotifyEnabled());
        cbpWifi.setOnCheckBoxPreferenceChangeListener(this);
        // The row is only hidden; its listener and theme updates remain attached.
        if (!BrowserPluginManager.isSupported()) {
            cbpWifi.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        // Night mode is read once here; later changes arrive through onThemeModeChanged.
        boolean nightMode = ThemeManager.getInstance().isNightMode();
        View header = findViewById(R.id.setting_title_bar);
        header.setBackgroundResource(nightMode ? R.color.tab_btn_night_bg_frame : R.color.nightmode_bg_zone_title);
        TextView header_title = (TextView) header.findViewById(R.id.title_text);
        header_title.setText(R.string.pref_push_message_switch);
        header_title.setTextColor(nightMode ? getResources().getColor(R.color.tab_btn_night_mode) : getResources()
                .getColor(R.color.menu_item));
        TextView backBtn = (TextView) header.findViewById(R.id.button_back);
        backBtn.setBackgroundResource(nightMode ? R.drawable.back_btn_background_night : R.drawable.back_btn_background);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int primaryColor, String themePackageName) {
        super.onThemeModeChanged(nightMode, primaryColor, themePackageName);
        ScrollViewExt scrollView = (ScrollViewExt) findViewById(R.id.settings_panel);
        scrollView.setBackgroundColor(getResources().getColor(
                nightMode ? R.color.setting_bg_color_night : R.color.setting_bg_color));
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setTextColor(nightMode ? getResources().getColor(R.color.tab_btn_night_mode) : getResources().getColor(
                R.color.setting_text_color));
        findViewById(R.id.titlebar_divider).setBackgroundColor(
                nightMode ? resources.getColor(R.color.divider_night_color) : resources
                        .getColor(R.color.divider_color));

        applyThemeToPreferences(nightMode,
                (CheckBoxPreference) findViewById(R.id.push_all_message));
        applyThemeToPreferences(nightMode,
                (CheckBoxPreference) findViewById(R.id.wifi_switch));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.setting_title_bar);
        layout.setBackgroundColor(nightMode ? resources.getColor(R.color.tab_btn_night_bg_frame) : resources.getColor(R.color.nightmode_bg_zone_title));
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setTextColor(nightMode ? getResources().getColor(R.color.tab_btn_night_mode) : getResources().getColor(R.color.menu_item));
        findViewById(R.id.button_back).setBackgroundResource(nightMode ? R.drawable.back_btn_background_night : R.drawable.back_btn_background);
    }

    /**
     * Each listener gets the night flag passed in, but the primary color and theme package come
     * fresh from ThemeManager rather than from the caller's values.
     */
    private void applyThemeToPreferences(boolean night, ThemeModeListener... related) {
        for (ThemeModeListener listener : related) {
            listener.onThemeModeChanged(night, ThemeManager.getInstance().getPrimaryColor(),
                    ThemeManager.getInstance().getThemePackageName());
        }
    }

    @Override
    public void onCheckChanged(CheckBoxPreference preference, boolean isChecked) {
        // Rows are told apart by view id. Push-all reports a Umeng event and a settings stat key
        // "006" before saving. The Wi-Fi row picks its event name from the new checked state and
        // saves through BrowserSettings.getInstance().
        switch (preference.getId()) {
            case R.id.push_all_message:
                UmengEventManager.getInstance().onEvent(context, "Bottombar_bottom_menu_Set_message");
                DottingRecorder.report(StatKeys.SETTINGS.create("006"));
                settings.setPushEnabled(isChecked);

                break;
            case R.id.wifi_switch:
                String strWifiSwitchEvent = isChecked ? "mfms_wifi_settings_notification_enabled"
                        : "mfms_wifi_settings_notification_disabled";
                UmengEventManager.getInstance().onEvent(context, strWifiSwitchEvent);
                BrowserSettings.getInstance().setWifiNotifyEnabled(isChecked);
            default:
                break;
        }
    }

    @Override
    protected View getTitleBar() {
        return findViewById(R.id.setting_title_bar);
    }

}
