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

/**
 * Offers setting this browser as the default. A non-empty "defaultBrowserName" extra starts the
 * screen in the clear-other-default state, and onResume tracks how that state changes.
 */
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
     * firstResume skips the first unchanged onResume. isSelfDefault starts true, so no retry
     * message can appear before the first onStop.
     */
    private boolean firstResume = true;
    private boolean isSelfDefault = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903308);
        hideKeyboard();
        applyTheme(AppGlobals.getSharedManager().isNightMode());
    }

    private void applyTheme(boolean isNight) {
        if (headerBar != null)
            headerBar.setBackgroundResource(isNight ? 2131296433 : 2131296434);

        if (defaultView != null) {
            defaultView.setBackgroundColor(isNight ?
                    getResources().getColor(2131296433) :
                    getResources().getColor(2131296267));
        }


        if (clearedView != null) {
            clearedView.setBackgroundColor(isNight ?
                    getResources().getColor(2131296433) : getResources().getColor(2131296267));
        }

        if (footerBar != null) {
            footerBar.setBackgroundColor(isNight ?
                    getResources().getColor(2131296456) : getResources().getColor(2131296286));
        }

        findViewById(R.id.title_bar).setBackgroundResource(isNight ? 2131296289 : 2131296288);
        ((TextView) findViewById(R.id.title_view)).setTextColor(isNight ? getResources().getColor(2131296296) :  getResources().getColor(2131296615));
        findViewById(R.id.back_button).setBackgroundResource(isNight ? 2130838741 : 2130838739);
    }

    private void hideKeyboard() {
        iconView = (ImageView) findViewById(R.id.browser_icon);
        statusText = (TextView) findViewById(R.id.current_browser_status);
        defaultView = findViewById(R.id.default_browser_view);
        clearedView = findViewById(R.id.cleared_browser_view);
        headerBar = findViewById(R.id.header_layout);
        footerBar = findViewById(R.id.footer_layout);

        statusText.setTextColor(getResources().getColor(2131296283));

        defaultBrowserName = getIntent().getStringExtra("defaultBrowserName");

        // The same seven-flag condition picks both the icon and the message, so keep the two in
        // step. iconResId is reused in onResume when the set-default view comes back.
        iconResId = (DeviceUtils.needsManualClearGuide() && !DeviceUtils.hasOwnDefaultManager() && !DeviceUtils.hasSystemResolver() && !DeviceUtils.hasLockedPreferences() && !DeviceUtils.hasVendorResolver() && !DeviceUtils.hasCustomResolver()
                && !DeviceUtils.hasDefaultAppSettings()) ? 2130838738
                : 2130838737;
        statusMessage = (DeviceUtils.needsManualClearGuide() && !DeviceUtils.hasOwnDefaultManager() && !DeviceUtils.hasSystemResolver() && !DeviceUtils.hasLockedPreferences() && !DeviceUtils.hasVendorResolver() && !DeviceUtils.hasCustomResolver()
                && !DeviceUtils.hasDefaultAppSettings()) ? getResources().getString(2131166691)
                : getResources().getString(2131166690);
        statusText.setText(statusMessage);

        try {
            iconView.setImageResource(iconResId);
        } catch(Error error) {
            // the icon is optional, so a failed load is ignored
        }


        defaultView.setOnClickListener(new DefaultBrowserSaveListener(this));

        // The tag carries the browser name to clear. onResume replaces it when the recorded
        // default changes.
        clearedView.setTag(defaultBrowserName);
        clearedView.setOnClickListener(new DefaultBrowserItemClickListener(this));

        findViewById(R.id.back_button).setOnClickListener(new DefaultBrowserCloseListener(this));

        ((TextView) findViewById(R.id.title_view)).setText(2131165717);



        // A non-empty name overrides the icon and text set above and shows the cleared view
        // instead of the default view.
        if (!TextUtils.isEmpty(defaultBrowserName)) {
            iconView.setImageResource(2130838736);
            statusText.setText(getResources().getString(2131166689));
            defaultView.setVisibility(View.GONE);
            clearedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without the extra, resuming changes nothing.
        if (!TextUtils.isEmpty(defaultBrowserName)) {
            //获取当前默认浏览器的包名
            String curDefaultBrowserName = DefaultBrowserHelper.getInstance().getDefaultBrowserPackage(this);
            //完全没有默认记录时，视为未设置默认
            if(DefaultBrowserHelper.getInstance().countPreferredActivities(this, curDefaultBrowserName) == 0) {
                // Zero preferred activities are treated as no default at all, using this marker
                // string.
                curDefaultBrowserName = "no_default_settings";
            }

            // Unchanged name: nothing happened, or the user came back from elsewhere. Changed
            // name: the default was cleared, or another browser is now the default.
            if (!curDefaultBrowserName.equalsIgnoreCase(defaultBrowserName)) {
                //如果发现该值和上次记录不一致的话，表示至少默认状态有变
                if (curDefaultBrowserName.equalsIgnoreCase("no_default_settings")) {
                    //如果发现没有记录，直接更改 UI
                    clearedView.setVisibility(View.GONE);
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
                        defaultBrowserName = curDefaultBrowserName;
                    }
                }
            } else {
                //默认状态未变，第一次 onResume 不做处理
                if (firstResume) {
                    // Only the first unchanged resume is skipped. After that, a retry check runs
                    // only if the last onStop found another activity on top.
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
        // Records whether this activity was still on top when stopped. onResume reads it to tell a
        // return from another screen.
        super.onStop();
        //记录停止时栈顶是否仍为本页面
        isSelfDefault = DefaultBrowserSettingActivity.class.getName().equalsIgnoreCase(DefaultBrowserHelper.getInstance().getTopActivityName(this));
    }
}
