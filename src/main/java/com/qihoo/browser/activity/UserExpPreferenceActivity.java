/*
 * Settings screen for the user experience program. Two rows open
 * UserDealStatementPreferenceActivity with a statement URL, and a third toggles the no-guide
 * option stored in BrowserSettings. The "animate" flag received from the caller is forwarded to
 * every activity started from here and also controls this screen's own exit. A chain of these
 * screens therefore opens and closes without transitions when the first was launched with
 * animate=false. onThemeModeChanged recolors the rows, title bar and checkbox for night or day
 * mode.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.BaseAccountActivity;
import unnamed.BrowserSettings;
import unnamed.ThemeManager;

public class UserExpPreferenceActivity extends BaseAccountActivity implements
        OnClickListener, OnCheckedChangeListener {

    /**
     * Read from the "animate" extra, defaulting to true.
     */
    private boolean animate;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animate = getIntent().getBooleanExtra("animate", true);
        setContentView(R.layout.user_exp_layout);

        ((TextView) findViewById(R.id.user_exp_inc))
                .setOnClickListener(this);
        ((TextView) findViewById(R.id.user_exp_privacy_statement))
                .setOnClickListener(this);
        CheckBox checkBox = (CheckBox) findViewById(R.id.noPic_check_box);
        // The checkbox is synced from settings before its listener is attached, so this initial
        // setChecked does not write the value back.
        checkBox.setChecked(BrowserSettings.getInstance().isNoGuide());
        ((LinearLayout) findViewById(R.id.no_guide_layout))
                .setOnClickListener(this);
        // Attached only now, so from here on every change to the checkbox is saved.
        checkBox.setOnCheckedChangeListener(this);
        findViewById(R.id.title_bar_left_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_title))
                .setText(R.string.pref_user_exp_title);

        ((TextView) findViewById(R.id.title_bar_title))
                .setTextColor(ThemeManager.getInstance().isNightMode() ? getResources().getColor(R.color.dark_default_text_color)
                        : getResources().getColor(R.color.default_text_color));
        findViewById(R.id.title_bar_left_button).setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.hover_overlay_dark : R.drawable.hover_overlay);
    }

    /**
     * Every startActivity call from this class, including both in onClick, passes through here, so
     * the flag reaches the next screen; with animating off, the opening transition is suppressed
     * too.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("animate", animate);
        super.startActivity(intent);
        if(!animate) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.title_bar_left_button:
            finish();
            break;
        case R.id.user_exp_privacy_statement:
            // Each row passes its URL in the "url" extra; the target compares it with the same
            // string resource to choose its title.
            intent = new Intent(this, UserDealStatementPreferenceActivity.class);
            intent.putExtra("url", getString(R.string.statement_url));
            startActivity(intent);
            break;
        case R.id.user_exp_inc:
            intent = new Intent(this, UserDealStatementPreferenceActivity.class);
            intent.putExtra("url", getString(R.string.user_exp_inc_url));
            startActivity(intent);
            break;      
        case R.id.no_guide_layout:
            // Looks the checkbox up inside the clicked row, so it must be a descendant of
            // no_guide_layout. Toggling it fires onCheckedChanged, which saves the new value.
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.noPic_check_box);
            checkBox.setChecked(!checkBox.isChecked());
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        BrowserSettings.getInstance().setNoGuide(checked);
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int themeId,
            String packageName) {

        super.onThemeModeChanged(nightMode, themeId, packageName);
        findViewById(R.id.main_base_layout).setBackgroundResource(
                nightMode ? R.color.share_dark_split_line_bg
                        : R.color.main_base_bg);
        findViewById(R.id.titler_bar_root_layout).setBackgroundResource(
                nightMode ? R.color.bg_gradient_start_dark : R.color.bg_gradient_start);
        findViewById(R.id.main_base_content_layout).setBackgroundResource(
                nightMode ? R.color.dark_main_bg : R.color.home_toolbar_tab_divider_bg);
        ((TextView) findViewById(R.id.title_bar_title)).setTextColor(nightMode ? getResources()
                .getColor(R.color.dark_default_text_color)
                : getResources().getColor(R.color.default_text_color));
        // The three clickable rows share the same selector drawable pair, so all rows keep one
        // pressed-state look per mode.
        findViewById(R.id.user_exp_statement_layout).setBackgroundResource(
                nightMode ? R.drawable.dark_context_default_selector
                        : R.drawable.context_default_selector);
        findViewById(R.id.user_exp_inc_layout).setBackgroundResource(
                nightMode ? R.drawable.dark_context_default_selector
                        : R.drawable.context_default_selector);
        findViewById(R.id.no_guide_layout).setBackgroundResource(
                nightMode ? R.drawable.dark_context_default_selector
                        : R.drawable.context_default_selector);
        ((TextView) findViewById(R.id.statement_txt)).setTextColor(nightMode ? getResources()
                .getColor(R.color.dark_default_text_color) : Color.BLACK);
        ((CheckBox)findViewById(R.id.noPic_check_box)).setButtonDrawable(nightMode ? R.drawable.new_iphone_checkbox_dark : R.drawable.new_iphone_checkbox);
        findViewById(R.id.title_bar_left_button).setBackgroundResource(
                nightMode ? R.drawable.hover_overlay_dark : R.drawable.hover_overlay);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void finish() {
        // Same rule as the statement screen: with animate false the closing transition is replaced
        // by none.
        super.finish();
        if(!animate) {
            overridePendingTransition(0, 0);
        }
    }
}
