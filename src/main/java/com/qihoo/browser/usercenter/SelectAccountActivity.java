/*
 * Shows a list of accounts passed in the launching intent and signs in with a chosen one. onCreate
 * casts the parcelable array to QihooAccount objects and builds the list. It then applies day or
 * night colors once, from ThemeManager. onSelectAccount runs LoginResultRunnable on a new thread,
 * and each onResume posts AccountListRunnable to run on the UI thread. The static wrappers give
 * code outside the class access to the private theme flag, list builder and selection step.
 */
package com.qihoo.browser.usercenter;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo360.accounts.QihooAccount;

import unnamed.AccountListAdapter;
import unnamed.LoginResultRunnable;
import unnamed.BackClickListener;
import unnamed.BaseAccountActivity;
import unnamed.AccountListRunnable;
import unnamed.TextClickListener;
import unnamed.Logger;
import unnamed.ThemeManager;

public class SelectAccountActivity extends BaseAccountActivity {
    /**
     * Read from ThemeManager only in onCreate, so a night-mode change while the screen is open is
     * not picked up until the activity is created again.
     */
    private boolean isDarkTheme = false;

    /**
     * The same Runnable instance is reposted on every resume.
     */
    private final Runnable resumeRunnable = new AccountListRunnable(this);
    public Bundle loginExtra;
    private AccountListAdapter adapter;
    
    public static boolean isDarkTheme(SelectAccountActivity context) {
        return context.isDarkTheme;
    }
    
    public static void showAccounts(SelectAccountActivity context, QihooAccount[] accounts) {
        context.showAccountList(accounts);
    }
    
    public static void selectAccount(SelectAccountActivity context, QihooAccount account) {
        context.onSelectAccount(account);
    }
    
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.title)).setText(R.string.string_account_select);

        final TextView tv = (TextView)findViewById(R.id.txt_change_another);
        // setFlags replaces all paint flags with just the underline flag, so anti-aliasing has to
        // be switched back on afterwards.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
        tv.setOnClickListener(new TextClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_select_account_activity);
        activityType = 2;

        loginExtra = getIntent().getBundleExtra("login_extra");
        Logger.debug("AccountLog", "extraInfoFromSrc: " + loginExtra);

        initViews();
        
        // Each element must be a QihooAccount or the cast below throws ClassCastException. A
        // missing array leaves the list unfilled.
        Parcelable[] accounts = getIntent().getParcelableArrayExtra("qihoo360_accounts_select_key_accounts");
        if (accounts != null) {
            QihooAccount[] users = new QihooAccount[accounts.length];
            for (int i = 0; i < accounts.length; i++) {
                users[i] = (QihooAccount) accounts[i];
            }
            
            showAccountList(users);
        }
        
        isDarkTheme = ThemeManager.getInstance().isNightMode();
        setTheme(isDarkTheme);
    }

    private void showAccountList(QihooAccount[] users) {
        // Null or empty arrays are ignored, leaving the ListView without an adapter. Otherwise the
        // adapter also serves as the item click listener.
        if (users != null && users.length > 0) {
            ListView listView = (ListView) findViewById(R.id.account_list);
            adapter = new AccountListAdapter(this, users);
            listView.setAdapter(adapter);
            listView.setDivider(null);
            listView.setOnItemClickListener(adapter);
        }
    }
    
    private void onSelectAccount(QihooAccount account) {
        Logger.debug("AccountLog", "onSelectAccount");
        // LoginResultRunnable runs on its own thread so it does not block the UI thread. Each call
        // starts another thread.
        new Thread(new LoginResultRunnable(this, account)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting through a view puts the runnable on the UI thread's queue instead of running it
        // inside onResume.
        findViewById(R.id.txt_change_another).post(resumeRunnable);
    }

    /**
     * Private theme switch taking a boolean, separate from Activity.setTheme(int). It recolors the
     * background, title bar, back button, title text and middle areas, and hides ad_space at
     * night.
     */
    private void setTheme(boolean isNight) {
        //设置整个页面背景
        findViewById(R.id.content).setBackgroundResource(isNight? R.color.background_dark : R.color.background_light);

        //设置标题栏
        findViewById(R.id.title_bar).setBackgroundResource(isNight? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        findViewById(R.id.btn_back).setBackgroundResource(isNight? R.drawable.title_back_dark : R.drawable.title_back_light);
        ((TextView)findViewById(R.id.title)).setTextColor(isNight? getResources().getColor(R.color.text_dark) : getResources().getColor(R.color.text_light));
        
        findViewById(R.id.ad_space).setVisibility(isNight? View.GONE : View.VISIBLE);
        findViewById(R.id.ad_space).setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        
        //设置中间背景
        findViewById(R.id.title_second).setBackgroundResource(isNight ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        findViewById(R.id.set_theme_background).setBackgroundResource(isNight ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        findViewById(R.id.txt_change_another).setBackgroundResource(isNight ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        
    }
}
