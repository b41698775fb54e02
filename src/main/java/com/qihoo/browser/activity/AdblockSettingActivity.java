/*
 * The ad-block settings screen: a master switch, a toast switch, and a blocked-ads counter with a
 * clear action. initViews binds each row to its BrowserSettings value and applies the current
 * theme once. Switch changes go to onCheckChanged, which stores the master state and calls
 * setAdBlockEnabled to animate the sub-options in or out. The nightMode field captured in
 * initViews drives later layout colors.
 */
package com.qihoo.browser.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.AdBlockCountPreference;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.traffic.TrafficProxy;

import unnamed.AdblockCloseListener;
import unnamed.AdblockHideAnimationListener;
import unnamed.AppGlobals;
import unnamed.BaseActivity;
import unnamed.BrowserSettings;
import unnamed.CheckBoxChangeListener;
import unnamed.DeviceUtils;
import unnamed.UmengEventManager;
import unnamed.ThemeManager;

public class AdblockSettingActivity extends BaseActivity implements View.OnClickListener,
        CheckBoxChangeListener {

    /**
     * Captured once from ThemeManager in initViews; onThemeModeChanged receives its own nightMode
     * parameter, which shadows this field and leaves it unchanged.
     */
    Boolean nightMode;
    Animation showAnimation;
    Animation hideAnimation;
    /**
     * Length in milliseconds of both the show and the hide scale animation.
     */
    private final int animDuration = 400;

    private CheckBoxPreference adBlockPreference;
    private CheckBoxPreference toastPreference;

    private AdBlockCountPreference adBlockCountPreference;
    BrowserSettings browserSettings;
    private LinearLayout contentLayout;

    private TextView clearTextView;

    /**
     * Static accessors that give helper classes, such as the animation and close listeners, access
     * to these private rows.
     */
    public static CheckBoxPreference getToastPreference(AdblockSettingActivity context){
        return context.toastPreference;
    }
    public static AdBlockCountPreference getAdBlockCountPreference(AdblockSettingActivity context){
        return context.adBlockCountPreference;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adblock_setting);

        initViews();
    }

    /**
     * Reads the theme, wires the title bar, sets up each preference row from BrowserSettings,
     * builds the two animations, then colors the views; the rows must exist before
     * setSubOptionsVisible and the theme calls use them.
     */
    private void initViews() {
        ThemeManager tm = ThemeManager.getInstance();
        nightMode = tm.isNightMode();
        int hint1 = tm.getThemeId();
        String hint2 = tm.getThemeName();

        View titlebar = findViewById(R.id.on_theme_mode_changed_background);
        TextView titleTextView = (TextView) titlebar.findViewById(R.id.edit_button);
        TextView back = (TextView) titlebar.findViewById(R.id.back_button_2);
        View divider = titlebar.findViewById(R.id.right_panel);

        titleTextView.setText(R.string.adblock_setting_title_text_view);
        back.setOnClickListener(new AdblockCloseListener(this));

        browserSettings = AppGlobals.getSharedManager();
        adBlockPreference = (CheckBoxPreference) findViewById(R.id.ad_block_preference);
        adBlockPreference.setTitle(R.string.adblock_setting_ad_block_preference_title);
        adBlockPreference.setKey("pre_ad_block");
        adBlockPreference.setOriginalChecked(browserSettings.isAdBlockEnabled());
        adBlockPreference.setOnCheckBoxPreferenceChangeListener(this);

        toastPreference = (CheckBoxPreference) findViewById(R.id.toast_preference);
        toastPreference.setTitle(R.string.adblock_setting_toast_preference_title);
        toastPreference.setKey("pre_ad_block_toast");
        toastPreference.setOriginalChecked(browserSettings.isAdBlockToastEnabled());
        toastPreference.setOnCheckBoxPreferenceChangeListener(this);

        adBlockCountPreference = (AdBlockCountPreference) findViewById(R.id.ad_block_count_preference);
        adBlockCountPreference.setTitle(R.string.adblock_setting_ad_block_count_preference_title);
        adBlockCountPreference.setKey("pre_ad_block_count");
        // The count is shown as the stored number followed by a unit suffix, for example 12
        // becomes "12" plus that suffix.
        adBlockCountPreference.setAdBlockCount(browserSettings.getAdBlockCount() + "条");
        adBlockCountPreference.setAdBlockClear(R.string.adblock_setting_ad_block_clear);
        clearTextView = adBlockCountPreference.getAdBlockClear();
        clearTextView.setOnClickListener(this);

        contentLayout = (LinearLayout)findViewById(R.id.hide_keyboard_content_layout);
        // The scale keeps width at 1 and takes height from 1 to 0, with the pivot at the view's
        // top-left corner, so the content collapses upward over 400 ms; showAnimation runs the
        // same scale in reverse.
        hideAnimation = new ScaleAnimation(1, 1,1,0,0,0 );
        hideAnimation.setDuration(animDuration);
        showAnimation = new ScaleAnimation(1, 1, 0,1,0,0);
        showAnimation.setDuration(animDuration);
        // The hide animation's end is handled by AdblockHideAnimationListener;
        // setAdBlockEnabled(false) does not call setSubOptionsVisible itself.
        hideAnimation.setAnimationListener(new AdblockHideAnimationListener(this));
        // Shows or hides the sub-options without animation to match the stored state when the
        // screen opens.
        setSubOptionsVisible(browserSettings.isAdBlockEnabled());

        //Title bar
        findViewById(R.id.hide_keyboard_background).setBackgroundResource(nightMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        titlebar.setBackgroundColor(getResources().getColor(nightMode? R.color.safe_protect_scan_top_bar_bg_color_on: R.color.safe_protect_scan_top_bar_bg_color));
        divider.setBackgroundResource(nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);

        //other modules
        adBlockPreference.onThemeModeChanged(nightMode, hint1, hint2);
        toastPreference.onThemeModeChanged(nightMode, hint1, hint2);
        adBlockCountPreference.onThemeModeChanged(nightMode, hint1, hint2);
        // Only the master row's content view gets this extra background; the other rows are themed
        // through onThemeModeChanged.
        adBlockPreference.getContentView().setBackgroundResource(
                nightMode ? R.color.item_container_bg_color_night : R.color.title_text_color_night);

        //Title bar
        titleTextView.setTextColor(nightMode ?
                getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) :
                 getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        back.setBackgroundResource(nightMode ?
                R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
    }

    @Override
    public void onClick(View v) {
        // Only the clear label is registered with this listener, so other views reach the default
        // branch.
        switch (v.getId()) {
        case R.id.ad_block_clear:
            UmengEventManager.getInstance().reportEvent(this, "gglj_qk");
            // Resets the stored count to 0, then re-reads it through the browserSettings field to
            // refresh the label.
            BrowserSettings.getInstance().setAdBlockCount(0);
            adBlockCountPreference
                    .setAdBlockCount(browserSettings.getAdBlockCount() + "条");
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckChanged(CheckBoxPreference preference,
            boolean isChecked) {
        // The master switch writes the new state, reports an event and saves an open or close
        // marker; only turning it on also enables TrafficProxy, and then the content is animated.
        // The toast switch only reports an analytics event here; its value is not written by this
        // handler.
        switch (preference.getId()) {
        case R.id.ad_block_preference:
            AppGlobals.getSharedManager().setAdBlockEnabled(isChecked);
            if (isChecked) {
                UmengEventManager.getInstance().reportEvent(this, "gglj_open");
                BrowserSettings.getInstance().saveAdBlockState("open");
                TrafficProxy.getInstance().enable();
            } else {
                UmengEventManager.getInstance().reportEvent(this, "gglj_close");
                BrowserSettings.getInstance().saveAdBlockState("close");
            }
            setAdBlockEnabled(isChecked);
            break;
        case R.id.toast_preference:
            if (isChecked) {
                UmengEventManager.getInstance().reportEvent(this, "gglj_toast_open");
            }else{
                UmengEventManager.getInstance().reportEvent(this, "gglj_toast_close");
            }
            break;
        default:
            break;
        }
    }

    /**
     * Both branches set the same layout background and, on tablets, a fixed white content
     * background; they differ only in which animation runs. Showing makes the sub-options visible
     * right away, before the animation plays.
     */
    public void setAdBlockEnabled(Boolean enabled) {
        LinearLayout adblockSettingLayout = (LinearLayout) findViewById(R.id.adblock_setting_layout);

        if (enabled) {
            adblockSettingLayout.setBackgroundResource(nightMode?R.color.frame_background_bg_color_night:R.color.frame_background_bg_color );
            if ( DeviceUtils.isTablet() ){
                contentLayout.setBackgroundColor( Color.parseColor("#FFFFFF"));
            }
            contentLayout.startAnimation(showAnimation);
            setSubOptionsVisible(enabled);
            
        } else {
            adblockSettingLayout.setBackgroundResource(nightMode?R.color.frame_background_bg_color_night:R.color.frame_background_bg_color );
            if ( DeviceUtils.isTablet() ){
                contentLayout.setBackgroundColor( Color.parseColor("#FFFFFF"));
            }
            contentLayout.startAnimation(hideAnimation);
            
        }
    }

    /**
     * Toggles only the toast row and the count row; the master switch always stays visible.
     */
    public void setSubOptionsVisible(Boolean enabled) {
        if (enabled) {
            toastPreference.setVisibility(View.VISIBLE);
            adBlockCountPreference.setVisibility(View.VISIBLE);
        } else {
            toastPreference.setVisibility(View.GONE);
            adBlockCountPreference.setVisibility(View.GONE);
        }
    }

    /**
     * Re-colors only the title bar, back button and title text; row colors and the nightMode field
     * are not updated here.
     */
    @Override
    public void onThemeModeChanged(boolean nightMode, int hint1, String hint2) {
        super.onThemeModeChanged(nightMode, hint1, hint2);
        //Title bar
        findViewById(R.id.on_theme_mode_changed_background).setBackgroundResource(nightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        findViewById(R.id.back_button_2).setBackgroundResource(nightMode ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
        ((TextView)findViewById(R.id.edit_button)).setTextColor(nightMode ?
                getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) :
                getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
    }
}
