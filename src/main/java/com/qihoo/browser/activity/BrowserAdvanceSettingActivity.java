/*
 * Shows an advanced-settings screen with a user-agent list, a text-encoding list and a
 * reset-to-defaults row. onCreate seeds each list from the settings singleton and hands the reset
 * row a callback around this activity; that callback reaches the private resetSettings through
 * invokeResetSettings. A theme change repaints the container and passes the mode on to all three
 * preferences.
 */
package com.qihoo.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.ListPreference;
import com.qihoo.browser.settings.ResetDefaultPreference;

import unnamed.BaseActivity;
import unnamed.BrowserSettings;
import unnamed.ThemeModeListener;
import unnamed.ThemeManager;
import unnamed.AdvanceSettingCallback;

public class BrowserAdvanceSettingActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup container;
    ListPreference uaPreference;
    ListPreference encodingPreference;
    private ResetDefaultPreference resetPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_advance);

        container = (ViewGroup) findViewById(R.id.browser_setting_container);
        // Hides the divider inside the container's last child so the final row has no line below
        // it. The container needs at least one child, and that child must hold a view with this
        // id, or the call fails.
        container.getChildAt(container.getChildCount() - 1).findViewById(R.id.setting_divider).
                setVisibility(View.GONE);

        ((TextView)findViewById(R.id.titlebar_title)).setText(R.string.pref_Setting_Advance);
        findViewById(R.id.titlebar_back_ll).setOnClickListener(this);

        BrowserSettings settings = BrowserSettings.getInstance();

        initUaPreference(settings);

        initEncodingPreference(settings);

        initResetPreference(settings);
    }

    /**
     * Binds the user-agent list to its display entries and stored values, and selects the current
     * user agent.
     */
    private void initUaPreference(BrowserSettings settings) {
        uaPreference = (ListPreference) findViewById(R.id.browser_ua);
        uaPreference.setTitle(R.string.pref_user_agent);
        uaPreference.setEntries(R.array.user_ua);
        uaPreference.setValues(R.array.value_user_ua);
        uaPreference.setKey("browser_ua");
        uaPreference.setSelectItem(settings.getUserAgent());
    }

    private void initEncodingPreference(BrowserSettings settings) {
        encodingPreference = (ListPreference) findViewById(R.id.encoding_type);
        encodingPreference.setTitle(R.string.pref_default_text_encoding);
        // The key is set before the entries and values here, while the user-agent list sets them
        // in the other order.
        encodingPreference.setKey("default_text_encoding");
        encodingPreference.setEntries(R.array.pref_default_text_encoding_choices);
        encodingPreference.setValues(R.array.pref_default_text_encoding_values);
        encodingPreference.setSelectItem(BrowserSettings.getInstance().getDefaultTextEncoding());
    }

    private void initResetPreference(BrowserSettings settings) {
        resetPreference = (ResetDefaultPreference) findViewById(R.id.advance_reset_default);
        resetPreference.setTitle(R.string.pref_Reset_Default);
        // The reset row reports confirmation through AdvanceSettingCallback, which is built around
        // this activity.
        resetPreference.setResetDefalutSettingListener(new AdvanceSettingCallback(this));

    }

    /** Lets the reset confirm callback run the reset of the chosen kind. */
    public static void invokeResetSettings(BrowserAdvanceSettingActivity activity, int type) {
        activity.resetSettings(type);
    }

    /**
     * The encoding list is refreshed after resetAdvanceSettings(true) runs, so it shows the value
     * the reset left.
     */
    private void resetSettings(int type){
        BrowserSettings settings = BrowserSettings.getInstance();
        uaPreference.setSelectItem(settings.getUserAgent());
        settings.resetAdvanceSettings(true);
        encodingPreference.setSelectItem(BrowserSettings.getInstance().getDefaultTextEncoding());
    }


    @Override
    public void onThemeModeChanged(boolean isNight, int themeId, String skinPlg){
        super.onThemeModeChanged(isNight, themeId, skinPlg);
        int bgId = isNight ? R.drawable.settings_item_background_night
                : R.drawable.settings_item_background_selector;
        container.setBackgroundResource(bgId);
        applyThemeToViews(isNight ,uaPreference, resetPreference, encodingPreference);
    }

    private void applyThemeToViews(
            boolean isNight,  ThemeModeListener... listeners) {
        // Every listener gets the theme id and skin package read from the theme manager at call
        // time, not the values passed to onThemeModeChanged.
        for(ThemeModeListener listener : listeners){
            listener.onThemeModeChanged(isNight, ThemeManager.getInstance().getThemeId(),ThemeManager.getInstance().getSkinPackage());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back view is handled; any other id does nothing.
        int id = v.getId();
        switch(id){
            case R.id.titlebar_back_ll :
                finish();
                break;
        }
    }
}
