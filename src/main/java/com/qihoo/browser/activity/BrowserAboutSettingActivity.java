/*
 * Shows an about-settings screen with a crash-log upload checkbox and three arrow rows, each of
 * which opens another settings screen. onCreate makes this activity the click listener for the
 * rows and the back button, and onClick maps each view id to the screen it starts. A theme change
 * repaints the container and passes the mode on to each row, using the row fields that onCreate
 * fills in.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.CheckBoxPreference;
import com.qihoo.browser.settings.SettingItemOther;

import unnamed.BaseActivity;
import unnamed.BrowserSettings;
import unnamed.ThemeModeListener;
import unnamed.ThemeManager;

public class BrowserAboutSettingActivity extends BaseActivity implements View.OnClickListener {

    private CheckBoxPreference uploadCrashLogPref;
    private ViewGroup container;
    private SettingItemOther dealStatementItem;
    private SettingItemOther expItem;
    private SettingItemOther aboutItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_about);
        ((TextView)findViewById(R.id.titlebar_title)).setText(R.string.activity_about_title);
        findViewById(R.id.titlebar_back_ll).setOnClickListener(this);
        container = (ViewGroup) findViewById(R.id.browser_setting_container);
        initViews();
        initExpItem();
        initUploadCrashLogPref();
        initAboutItem();
    }

    private void initViews() {
        dealStatementItem = (SettingItemOther) findViewById(R.id.setting_skin);
        dealStatementItem.setTitle(R.string.about_user_deal_statement_text);
        dealStatementItem.setRightIcon(R.drawable.ic_arrow_right);
        dealStatementItem.setOnClickListener(this);
    }

    private void initExpItem()
    {
        expItem = (SettingItemOther) findViewById(R.id.setting_experimental);
        expItem.setTitle(R.string.activity_experimental_title);
        expItem.setRightIcon(R.drawable.ic_arrow_right);
        expItem.setOnClickListener(this);
    }

    private void initAboutItem()
    {
        aboutItem = (SettingItemOther) findViewById(R.id.setting_about);
        aboutItem.setTitle(R.string.browser_about_setting_about_item_title);
        aboutItem.setRightIcon(R.drawable.ic_arrow_right);
        aboutItem.setOnClickListener(this);
    }

    private void initUploadCrashLogPref() {
        uploadCrashLogPref = (CheckBoxPreference) findViewById(R.id.pref_upload_crash_log);
        uploadCrashLogPref.setTitle(R.string.pref_upload_crash_log);
        uploadCrashLogPref.setKey("pref_upload_crash_log");
        // Seeds the checkbox from the stored crash-log setting when the screen is created.
        boolean isAllowCrashLog = BrowserSettings.isUploadCrashLogEnabled(this);
        uploadCrashLogPref.setOriginalChecked(isAllowCrashLog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        switch(id){
            case R.id.titlebar_back_ll:
                finish();
                break;
            case R.id.setting_skin:
                intent = new Intent(this,UserDealStatementPreferenceActivity.class);
                break;
            case R.id.setting_experimental:
                intent = new Intent(this,UserExpPreferenceActivity.class);
                break;
            case R.id.setting_about:
                intent = new Intent(this,PreferenceAboutActivity.class);
                break;
        }
        if(intent != null){
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onThemeModeChanged(boolean isNight, int themeId, String skinPlg){
        super.onThemeModeChanged(isNight, themeId, skinPlg);
        int bgId = isNight ? R.drawable.settings_item_background_night :
                R.drawable.settings_item_background_selector;
        container.setBackgroundResource(bgId);

        applyThemeToViews(isNight,
                uploadCrashLogPref,dealStatementItem,expItem,aboutItem);
    }

    /**
     * Every listener gets the theme id and skin package read from the theme manager at call time,
     * not the values passed to onThemeModeChanged.
     */
    private void applyThemeToViews(
            boolean isNight, ThemeModeListener... listeners) {
        for(ThemeModeListener listener : listeners){
            listener.onThemeModeChanged(isNight, ThemeManager.getInstance().getThemeId(), ThemeManager.getInstance().getSkinPackage());
        }
    }
}
