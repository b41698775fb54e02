/*
 * Settings screen for cloud push, with a PC push switch and a row that shows whether any PC is
 * bound. initUi themes the title and rows, loads the switch state from the shared BrowserSettings
 * and sets the bind summary from the cached bind list. onResume works out that summary again.
 * Toggling the switch saves the value twice: through setPcPushSwitch on AppGlobals' shared manager
 * and through setPcPushEnabled on BrowserSettings.getInstance().
 */
package com.qihoo.browser.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.settings.ListPreference;

import unnamed.BaseAccountActivity;
import unnamed.BrowserSettings;
import unnamed.OnCheckChangeListener;
import unnamed.ThemeManager;
import unnamed.DismissController;
import unnamed.AppGlobals;
import unnamed.PushSettingBackListener;
import unnamed.PushSettingOpenListener;

public class PCPushSettingActivity extends BaseAccountActivity implements
        OnCheckChangeListener {
    
    /**
     * Switch whose first state comes from isPcPushEnabled; changes come back through
     * onCheckChanged.
     */
    CheckBoxPreference pushSwitch;
    
    /**
     * Row whose summary tells whether a bind list is cached; clicks go to PushSettingOpenListener.
     */
    ListPreference bindPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pc_push_setting);
        
        initUi();
    }
    
    private void initUi() {
        ThemeManager tM = ThemeManager.getInstance();
        boolean nightMode = tM.isNightMode();
        final int themeStyle = tM.getThemeStyle();
        final String themeName = tM.getThemeName();

        View rootLayout = findViewById(R.id.pcsetting_root_layout);
        rootLayout.setBackgroundResource(nightMode ? R.color.setting_bg_night : R.color.setting_bg);
        View title = findViewById(R.id.general_title);
        TextView titleName = (TextView) title.findViewById(R.id.title_name);
        TextView backButton = (TextView) title.findViewById(R.id.back_button);
        View titleDevider = title.findViewById(R.id.general_split);
        titleName.setText(R.string.cloud_push);
        // Title bar height comes from DismissController.dismissHeight, as on the bind management
        // screen.
        title.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DismissController.dismissHeight));
        title.setBackgroundColor(getResources().getColor(nightMode ? R.color.pop_menu_night
                : R.color.pop_menu_bg_color));

        titleDevider.setBackgroundResource(nightMode ? R.color.setting_divider_night : R.color.setting_divider);

        titleName.setTextColor(nightMode ? getResources().getColor(
                R.color.blue) : getResources().getColor(
                R.color.text_color_black));
        backButton.setBackgroundResource(nightMode ? R.drawable.general_button_title : R.drawable.general_button_night);

        // The back button is handled by a listener that holds this activity.
        backButton.setOnClickListener(new PushSettingBackListener(this));

        BrowserSettings setting = AppGlobals.getSharedManager();
        pushSwitch = (CheckBoxPreference) findViewById(R.id.pc_push);
        pushSwitch.setTitle(R.string.cloud_push);
        pushSwitch.setKey("pc_push");
        boolean isPCPushEnable = setting.isPcPushEnabled();
        pushSwitch.setOriginalChecked(isPCPushEnable);
        pushSwitch.setOnCheckBoxPreferenceChangeListener(this);
        
        bindPreference = (ListPreference) findViewById(R.id.pc_bind);
        bindPreference.setTitle(R.string.pcbinding_manage_title);
        bindPreference.setKey("pc_bind");
        bindPreference.setSummary(getBindSummary());
        // The click action is up to PushSettingOpenListener, which is given this activity.
        bindPreference.setOnClickListener(new PushSettingOpenListener(this));
        
        pushSwitch.onThemeModeChanged(nightMode, themeStyle, themeName);
        bindPreference.onThemeModeChanged(nightMode, themeStyle, themeName);

    }
    
    /**
     * Returns the on text for any non-empty cached string and the off text for a null or empty
     * one. Even "[]", which lists no PCs, counts as non-empty and gives the on text.
     */
    private String getBindSummary() {
        BrowserSettings browserSettings = BrowserSettings.getInstance();
        String bindListText = browserSettings.getBindList();
        return getResources().getString(TextUtils.isEmpty(bindListText) ? R.string.bind_summary_off : R.string.bind_summary_on);
    }
    
    @Override
    public void onCheckChanged(CheckBoxPreference preference, boolean isChecked) {
        switch (preference.getId()) {
            case R.id.pc_push:
                // The shared manager is updated first, then the BrowserSettings singleton gets the
                // same boolean through the if/else below.
                AppGlobals.getSharedManager().setPcPushSwitch(isChecked);
                if (isChecked) {
                    BrowserSettings.getInstance().setPcPushEnabled(true);
                } else {
                    BrowserSettings.getInstance().setPcPushEnabled(false);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Recomputed on each resume so the summary follows bind list changes made elsewhere; on
        // first launch this repeats the value set in initUi.
        bindPreference.setSummary(getBindSummary());
    }
}
