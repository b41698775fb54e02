/*
 * Guides the user to make this browser the default. Without a "defaultBrowserName" extra it shows
 * the set-default view. With one it shows the cleared view, whose tag holds that package name, so
 * another browser's default can be cleared first. onResume compares the current default package
 * with the recorded one: it switches back to the set-default view once the other default is gone
 * or can be overridden directly, and otherwise shows a toast. onStop records whether this screen
 * was still on top, and the next onResume uses that to recognise a return from another screen.
 */
package com.qihoo.browser.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.BaseActivity;
import unnamed.DefaultBrowserItemClickListener;
import unnamed.DefaultBrowserCloseListener;
import unnamed.DefaultBrowserHelper;
import unnamed.DeviceUtils;
import unnamed.AppGlobals;
import unnamed.DefaultBrowserSaveListener;
import unnamed.ToastManager;

public class DefaultBrowserSettingActivity extends BaseActivity {
    private String defaultBrowserName = null;
    private TextView statusText;
    private ImageView iconView;
    private String statusMessage;
    private int iconResId;

    private View defaultView;
    private View clearedView;
    private View footerBar;
    private View headerBar;

    /**
     * firstResume lets the first onResume with an unchanged default pass silently; isSelfDefault
     * is rewritten on every onStop.
     */
    private boolean firstResume = true;
    private boolean isSelfDefault = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default_browser_setting);
        initViews();
        applyTheme(AppGlobals.getSharedManager().isNightMode());
    }

    private void applyTheme(boolean isNight) {
        if (headerBar != null)
            headerBar.setBackgroundResource(isNight ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);

        if (defaultView != null) {
            defaultView.setBackgroundColor(isNight ?
                    getResources().getColor(R.color.safe_protect_scan_top_bar_bg_color_on) :
                    getResources().getColor(R.color.title_text_color_night));
        }


        if (clearedView != null) {
            clearedView.setBackgroundColor(isNight ?
                    getResources().getColor(R.color.safe_protect_scan_top_bar_bg_color_on) : getResources().getColor(R.color.title_text_color_night));
        }

        if (footerBar != null) {
            footerBar.setBackgroundColor(isNight ?
                    getResources().getColor(R.color.footer_bar_bg_color) : getResources().getColor(R.color.frame_background_bg_color));
        }

        findViewById(R.id.title_bar).setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        ((TextView) findViewById(R.id.title_view)).setTextColor(isNight ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) :  getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        findViewById(R.id.back_button).setBackgroundResource(isNight ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.browser_icon);
        statusText = (TextView) findViewById(R.id.current_browser_status);
        defaultView = findViewById(R.id.default_browser_view);
        clearedView = findViewById(R.id.cleared_browser_view);
        headerBar = findViewById(R.id.header_layout);
        footerBar = findViewById(R.id.footer_layout);

        statusText.setTextColor(getResources().getColor(R.color.status_text_text_color));

        defaultBrowserName = getIntent().getStringExtra("defaultBrowserName");

        // The icon and the status text use the same condition, evaluated twice: the alternate icon
        // and message appear only when the device needs a manual clear guide and none of the six
        // other DeviceUtils checks is true.
        iconResId = (DeviceUtils.needsManualClearGuide() && !DeviceUtils.hasOwnDefaultManager() && !DeviceUtils.hasSystemResolver() && !DeviceUtils.hasLockedPreferences() && !DeviceUtils.hasVendorResolver() && !DeviceUtils.hasCustomResolver()
                && !DeviceUtils.hasDefaultAppSettings()) ? R.drawable.default_browser_setting_icon_on
                : R.drawable.default_browser_setting_icon;
        statusMessage = (DeviceUtils.needsManualClearGuide() && !DeviceUtils.hasOwnDefaultManager() && !DeviceUtils.hasSystemResolver() && !DeviceUtils.hasLockedPreferences() && !DeviceUtils.hasVendorResolver() && !DeviceUtils.hasCustomResolver()
                && !DeviceUtils.hasDefaultAppSettings()) ? getResources().getString(R.string.default_browser_setting_hide_keyboard_status_message_2)
                : getResources().getString(R.string.default_browser_setting_hide_keyboard_status_message);
        statusText.setText(statusMessage);

        try {
            iconView.setImageResource(iconResId);
        } catch(Error error) {
            // the icon is optional, so a failed load is ignored
        }


        defaultView.setOnClickListener(new DefaultBrowserSaveListener(this));

        // The tag holds the package name to clear, and onResume rewrites it when a different
        // browser is found as the default.
        clearedView.setTag(defaultBrowserName);
        clearedView.setOnClickListener(new DefaultBrowserItemClickListener(this));

        findViewById(R.id.back_button).setOnClickListener(new DefaultBrowserCloseListener(this));

        ((TextView) findViewById(R.id.title_view)).setText(R.string.default_browser_setting_title_view);



        // A non-empty name swaps the screen to the cleared view with its own icon and text,
        // replacing the status set above; iconResId is kept so onResume can restore the
        // set-default icon later.
        if (!TextUtils.isEmpty(defaultBrowserName)) {
            iconView.setImageResource(R.drawable.default_browser_setting_icon_view_icon);
            statusText.setText(getResources().getString(R.string.default_browser_setting_status_text));
            defaultView.setVisibility(View.GONE);
            clearedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All checks need a recorded name; without one, the screen stays as initViews left it.
        if (!TextUtils.isEmpty(defaultBrowserName)) {
            //获取当前默认浏览器的包名
            String curDefaultBrowserName = DefaultBrowserHelper.getInstance().getDefaultBrowserPackage(this);
            //完全没有默认记录时，视为未设置默认
            if(DefaultBrowserHelper.getInstance().countPreferredActivities(this, curDefaultBrowserName) == 0) {
                curDefaultBrowserName = "no_default_settings";
            }

            // The comparison ignores case; a toast appears only when a different browser is still
            // the default and cannot be overridden directly.
            if (!curDefaultBrowserName.equalsIgnoreCase(defaultBrowserName)) {
                //如果发现该值和上次记录不一致的话，表示至少默认状态有变
                if (curDefaultBrowserName.equalsIgnoreCase("no_default_settings")) {
                    //如果发现没有记录，直接更改 UI
                    clearedView.setVisibility(View.GONE);
                    // Showing the set-default view again also restores the icon chosen in
                    // initViews.
                    defaultView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(iconResId);
                } else {
                    //如果有其它浏览器为默认项，则要判断是否能直接设置默认
                    if (DeviceUtils.canSetDefaultDirectly()) {
                        //更改 UI
                        clearedView.setVisibility(View.GONE);
                        defaultView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(iconResId);
                    } else {
                        //提示继续清除
                        ToastManager.getInstance().show(this, "还有未清除的默认浏览器，请继续清除");
                        //记录时更新为最后一次的默认状态
                        clearedView.setTag(curDefaultBrowserName);
                        // Storing the new package means the next onResume compares against it, so
                        // each further change of the default is detected once.
                        defaultBrowserName = curDefaultBrowserName;
                    }
                }
            } else {
                //默认状态未变，第一次 onResume 不做处理
                if (firstResume) {
                    firstResume = false;
                } else if (!isSelfDefault) {
                    //离开本页面后返回时，判断当前是否可以直接设置默认
                    //如果不能，进行提示
                    if (DeviceUtils.canSetDefaultDirectly()) {
                        //更改 UI
                        clearedView.setVisibility(View.GONE);
                        defaultView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(iconResId);
                    } else {
                        ToastManager.getInstance().show(this, "清除默认设置失败，请再试一次");
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // The class name is compared with the top activity name ignoring case, and the result is
        // read only by a later onResume.
        super.onStop();
        //记录停止时栈顶是否仍为本页面
        isSelfDefault = DefaultBrowserSettingActivity.class.getName().equalsIgnoreCase(DefaultBrowserHelper.getInstance().getTopActivityName(this));
    }
}
