package com.qihoo.browser.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Ad-block settings screen with a master switch, a toast switch, and a blocked-ad count that can
 * be cleared. The two sub-options are visible only while the master switch is on.
 */
public class AdblockSettingActivity extends BaseActivity implements View.OnClickListener,
        CheckBoxChangeListener {

    Boolean nightMode;
    Animation showAnimation;
    Animation hideAnimation;
    /**
     * The expand and collapse animations share this 400 ms duration.
     */
    private final int animDuration = 400;

    private CheckBoxPreference adBlockPreference;
    private CheckBoxPreference toastPreference;

    private AdBlockCountPreference adBlockCountPreference;
    BrowserSettings statsManager;
    private LinearLayout contentLayout;

    private TextView clearTextView;

    public static CheckBoxPreference getToastPreference(AdblockSettingActivity context){
        return context.toastPreference;
    }
    public static AdBlockCountPreference getAdBlockCountPreference(AdblockSettingActivity context){
        return context.adBlockCountPreference;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903058);

        hideKeyboard();
    }

    /**
     * Builds the screen and applies the current theme once. nightMode is read only here, and
     * setAdBlockEnabled uses it later for backgrounds.
     */
    private void hideKeyboard() {
        ThemeManager tm = ThemeManager.getInstance();
        nightMode = tm.isNightMode();
        int hint1 = tm.getThemeId();
        String hint2 = tm.getThemeName();

        View titlebar = (View) findViewById(2131427378);
        TextView titleTextView = (TextView) titlebar.findViewById(2131427395);
        TextView back = (TextView) titlebar.findViewById(2131427822);
        View divider = titlebar.findViewById(2131427845);

        titleTextView.setText(2131165797);
        back.setOnClickListener(new AdblockCloseListener(this));

        statsManager = AppGlobals.getSharedManager();
        adBlockPreference = (CheckBoxPreference) findViewById(2131427509);
        adBlockPreference.setTitle(2131165798);
        adBlockPreference.setKey("pre_ad_block");
        adBlockPreference.setOriginalChecked(statsManager.isAdBlockEnabled());
        adBlockPreference.setOnCheckBoxPreferenceChangeListener(this);

        toastPreference = (CheckBoxPreference) findViewById(2131427512);
        toastPreference.setTitle(2131165799);
        toastPreference.setKey("pre_ad_block_toast");
        toastPreference.setOriginalChecked(statsManager.isAdBlockToastEnabled());
        toastPreference.setOnCheckBoxPreferenceChangeListener(this);

        adBlockCountPreference = (AdBlockCountPreference) findViewById(2131427513);
        adBlockCountPreference.setTitle(2131165801);
        adBlockCountPreference.setKey("pre_ad_block_count");
        // The count is shown as a number followed by the unit 条, so 12 becomes "12条".
        adBlockCountPreference.setAdBlockCount(statsManager.getAdBlockCount() + "条");
        adBlockCountPreference.setAdBlockClear(2131165800);
        clearTextView = adBlockCountPreference.getAdBlockClear();
        clearTextView.setOnClickListener(this);

        contentLayout = (LinearLayout)findViewById(2131427511);
        // Arguments are fromX, toX, fromY, toY, pivotX, pivotY. Hide shrinks the height from 1 to
        // 0 about the top-left corner and show grows it from 0 to 1, while the width stays
        // unchanged.
        hideAnimation = new ScaleAnimation(1, 1,1,0,0,0 );
        hideAnimation.setDuration(animDuration);
        showAnimation = new ScaleAnimation(1, 1, 0,1,0,0);
        showAnimation.setDuration(animDuration);
        // Only the hide animation has a listener, because the views must stay visible until the
        // collapse ends.
        hideAnimation.setAnimationListener(new AdblockHideAnimationListener(this));
        // Sets the initial visibility from the stored state without any animation.
        setSubOptionsVisible(statsManager.isAdBlockEnabled());

        //Title bar
        findViewById(2131427507).setBackgroundResource(nightMode ? 2131296287 : 2131296286);
        titlebar.setBackgroundColor(getResources().getColor(nightMode? 2131296433: 2131296434));
        divider.setBackgroundResource(nightMode ? 2131296289 : 2131296288);

        //other modules
        adBlockPreference.onThemeModeChanged(nightMode, hint1, hint2);
        toastPreference.onThemeModeChanged(nightMode, hint1, hint2);
        adBlockCountPreference.onThemeModeChanged(nightMode, hint1, hint2);
        adBlockPreference.getmContentView().setBackgroundResource(
                nightMode ? 2131296293 : 2131296267);

        //Title bar
        titleTextView.setTextColor(nightMode ?
                getResources().getColor(2131296296) :
                 getResources().getColor(2131296615));
        back.setBackgroundResource(nightMode ?
                2130838741 : 2130838739);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Resets the stored count, then reads it back, so the label shows whatever the settings
        // now hold.
        case 2131428808:
            UmengEventManager.getInstance().reportEvent(this, "gglj_qk");
            BrowserSettings.getInstance().setAdBlockCount(0);
            adBlockCountPreference
                    .setAdBlockCount(statsManager.getAdBlockCount() + "条");
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckChanged(CheckBoxPreference preference,
            boolean isChecked) {
        switch (preference.getId()) {
        case 2131427509:
            // The setting is stored first. Turning ad block on also enables the traffic proxy,
            // while turning it off leaves the proxy as it is.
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
        // For the toast switch, this only reports the change and stores nothing.
        case 2131427512:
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
     * Both branches set the same backgrounds and differ only in the animation. Enabling makes the
     * sub-options visible before they grow, while disabling starts the collapse and leaves hiding
     * to the animation listener.
     */
    public void setAdBlockEnabled(Boolean enabled) {
        LinearLayout adblockSettingLayout = (LinearLayout) findViewById(2131427510);

        if (enabled) {
            adblockSettingLayout.setBackgroundResource(nightMode?2131296287:2131296286 );
            if ( DeviceUtils.isTablet() ){
                contentLayout.setBackgroundColor( Color.parseColor("#FFFFFF"));
            }
            contentLayout.startAnimation(showAnimation);
            setSubOptionsVisible(enabled);
            
        } else {
            adblockSettingLayout.setBackgroundResource(nightMode?2131296287:2131296286 );
            if ( DeviceUtils.isTablet() ){
                contentLayout.setBackgroundColor( Color.parseColor("#FFFFFF"));
            }
            contentLayout.startAnimation(hideAnimation);
            
        }
    }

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
     * Only the title bar is themed again here. The body keeps the colours it was given at setup.
     */
    @Override
    public void onThemeModeChanged(boolean nightMode, int hint1, String hint2) {
        super.onThemeModeChanged(nightMode, hint1, hint2);
        //Title bar
        findViewById(2131427378).setBackgroundResource(nightMode ? 2131296433 : 2131296434);
        findViewById(2131427822).setBackgroundResource(nightMode ? 2130838741 : 2130838739);
        ((TextView)findViewById(2131427395)).setTextColor(nightMode ?
                getResources().getColor(2131296296) :
                getResources().getColor(2131296615));
    }
}
