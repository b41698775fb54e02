/*
 * Shows a settings screen with one switch for the payment guard, a status line, a detail button
 * and a help link. onCreate inflates the layout, wires the click and check listeners and applies
 * day or night colors. The shown state comes from refreshState, which reads the live state from
 * SafeServiceManager and passes it to updateStateViews. Toggling the switch asks
 * SafeServiceManager to flip the feature and then rereads its state, so the views follow the
 * service's answer. When launched with the from_mobile_assistant extra while the feature is off,
 * refreshState asks for it to be enabled.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.CheckBoxPreference;

import unnamed.BaseAccountActivity;
import unnamed.SafeServiceManager;
import unnamed.OnCheckChangeListener;
import unnamed.ThemeManager;
import unnamed.AppGlobals;

/**
 * Settings screen for the online-banking payment guard. The switch always mirrors what
 * SafeServiceManager reports, not what the user tapped.
 */
public class NetGuardPaySettingsActivity extends BaseAccountActivity implements View.OnClickListener, OnCheckChangeListener {
    /** 网银防护复选框 */
    private CheckBoxPreference netGuardPreference;
    /** 网银防护的状态描述 */
    private TextView statusText;
    /** 网银防护的详细内容 */
    private TextView detailButton;
    /** 网银防护说明 */
    private TextView helpLink;
    /**开关背景*/
    private View switchBackground;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_guard_setting);
        
        ((TextView) findViewById(R.id.title_name)).setText(R.string.pay_guard_title);
        findViewById(R.id.back_button).setOnClickListener(this);
        
        // Both init methods must run before applyTheme, which calls onThemeModeChanged on
        // netGuardPreference; in the other order that field would still be null.
        initViews();
        initPreference();
        applyTheme(AppGlobals.getSharedManager().isNightModeEnabled());
    }
    
    /**
     * 应用手机助手传来的开启参数
     */
    private void applyMobileAssistantState(boolean isEnabled) {
        // Acts only when the intent carries from_mobile_assistant=true and the service reported
        // the feature off; a missing extra defaults to false and skips this. Afterwards the views
        // are set to enabled directly from the constant true, not from a second checkEnabled call.
        if (getIntent().getBooleanExtra("from_mobile_assistant", false)
                && !isEnabled) {
            // 手机助手跳转过来后设置状态
            SafeServiceManager.getInstance().ensureFeature(this, true, false);
            // 刷新当前是否开启
            updateStateViews(true);
        }
    }
    
    /**
     * 更新当前的显示状态
     */
    private void updateStateViews(boolean isEnabled) {
        // All four views follow the single flag: for example, false gives the turn_off background,
        // an unchecked box, the disable text and a hidden detail button.
        switchBackground.setBackgroundResource(isEnabled ? R.drawable.turn_on : R.drawable.turn_off);
        netGuardPreference.setOriginalChecked(isEnabled);
        statusText.setText(isEnabled ? R.string.pay_guard_enable_text : R.string.pay_guard_disable_text);
        detailButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }
    
    private void initViews() {
        statusText = (TextView) findViewById(R.id.pay_guard_status_text);
        detailButton = (TextView) findViewById(R.id.pay_guard_detail_button);
        detailButton.setOnClickListener(this);
        helpLink = (TextView) findViewById(R.id.pay_guard_help_link);
        helpLink.setOnClickListener(this);
        switchBackground = findViewById(R.id.pay_guard_switch);
    }
    
    private void initPreference() {
        netGuardPreference = (CheckBoxPreference) findViewById(R.id.net_guard_problem);
        netGuardPreference.setTitle(R.string.pay_guard_title);
        // Key string the preference is registered under.
        netGuardPreference.setKey("net_guard_pay_state");
        netGuardPreference.setOnCheckBoxPreferenceChangeListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Only the three ids below are handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.back_button: {
                finish();
                break;
            }
            case R.id.pay_guard_detail_button: {
                SafeServiceManager.getInstance().showPayGuardDetail(this);
                break;
            }
            case R.id.pay_guard_help_link: {
                // The help address comes from string resources and is opened through a custom
                // shortcut action, with is_update_frequent set to false.
                String url = getResources().getString(R.string.pay_guard_help_url);
                Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(url));
                intent.putExtra("is_update_frequent", false);
                startActivity(intent);
                break;
            }
        }
    }
    
    @Override
    public void onCheckChanged(CheckBoxPreference preference, boolean
            isChecked) {
        // isChecked is ignored: the target is the negation of what checkEnabled reports, so the
        // tap only requests a flip.
        switch (preference.getId()) {
            case R.id.net_guard_problem: {
                // 网银防护是否开启
                boolean beforeState = SafeServiceManager.getInstance().checkEnabled(this);
                // 切换网银防护开关
                SafeServiceManager.getInstance().ensureFeature(this, !beforeState, false);
                // 切换后网银防护是否开启
                boolean nowState = SafeServiceManager.getInstance().checkEnabled(this);
                // 状态变更后通知刷新状态
                if (nowState != beforeState) {
                    // Listeners are told only when the state really changed; if ensureFeature left
                    // it unchanged, nothing is broadcast.
                    SafeServiceManager.getInstance()
                            .notifyPayGuardStateChanged(getApplicationContext());
                    if (nowState) {
                        // Only a switch to on records the opened flag; turning the guard off
                        // leaves that flag as it was.
                        AppGlobals.getSharedManager().setPayGuardOpened(true);
                    }
                }
                // Runs whether or not the toggle took effect, so a failed flip puts the checkbox
                // back to the real state.
                updateStateViews(nowState);
                break;
            }
        }
    }
    
    @Override
    protected void refreshState() {
        super.refreshState();
        // Rereads the live state each time rather than trusting the last value shown.
        boolean isEnabled = SafeServiceManager.getInstance().checkEnabled(this);
        updateStateViews(isEnabled);
        // 针对手机助手直接跳转过来的处理
        applyMobileAssistantState(isEnabled);
    }

    /**
     * Each themed view picks one of two resources from the night flag; the preference is also
     * given the current theme style and name.
     */
    private void applyTheme(boolean nightTheme) {
        findViewById(R.id.net_guard_problem_layout).setBackgroundResource(nightTheme ? R.color.pop_menu_night : R.color.pop_menu_bg_color);
        findViewById(R.id.general_split).setBackgroundResource(nightTheme ? R.color.setting_divider_night : R.color.setting_divider);
        ((TextView) findViewById(R.id.title_name)).setTextColor(nightTheme ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.text_color_black));
        findViewById(R.id.pre_passwd_key_divider).setBackgroundResource(nightTheme ? R.color.setting_bg_night : R.color.setting_bg);
        netGuardPreference.onThemeModeChanged(nightTheme, ThemeManager.getInstance().getThemeStyle(), ThemeManager.getInstance().getThemeName());
        findViewById(R.id.back_button).setBackgroundResource(nightTheme ? R.drawable.general_button_title : R.drawable.general_button_night);
    }
}
