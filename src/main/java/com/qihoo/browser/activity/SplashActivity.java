/*
 * Entry screen that takes one of three paths. If BrowserActivity reports itself both active and
 * ready, it hands straight off to BrowserActivity without drawing anything. Otherwise the shared
 * settings decide: either an agreement layout driven by SplashWorkspaceController, or a
 * full-screen welcome image shown for a fixed delay. In the image case a delayed message 1 is
 * queued on SplashHandler, and onDestroy removes it. The static accessors let outside code reach
 * the private launch path and the preferences field.
 */
package com.qihoo.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;

import java.io.File;

import unnamed.AppConfigUtil;
import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.Logger;
import unnamed.SplashHandler;
import unnamed.SplashWorkspaceController;
import unnamed.StatusBarUtil;

public class SplashActivity extends Activity {

    private SplashWorkspaceController splashHelper;
    /**
     * Handler bound to this activity; it receives the delayed message 1 queued in onCreate.
     */
    private Handler handler = new SplashHandler(this);
    /**
     * Assigned only when the splash is shown, so it stays null if onCreate takes the direct-launch
     * branch.
     */
    private BrowserSettings preferences;

    /**
     * Static entry so code outside the class can trigger the private launch path.
     */
    public static void startBrowserFrom(SplashActivity activity) {
        activity.launchBrowser();
    }

    public static BrowserSettings getPreferences(SplashActivity activity) {
        return activity.preferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags must be set; an existing, ready browser means no splash is drawn at all.
        if (BrowserActivity.isActive && BrowserActivity.isAppReady) {
            launchBrowser();
        } else {
            preferences = AppGlobals.getSharedManager();
            // Agreement flow: the inflated layout is handed to the controller and no timeout is
            // queued here, so leaving this screen is up to that controller.
            if (preferences.isAgreementRequired()) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View contentView = inflater.inflate(R.layout.splash, null);
                contentView = adjustForSystemWindows(contentView);
                setContentView(contentView);
                splashHelper = new SplashWorkspaceController(this);
                SplashWorkspaceController.initViews(splashHelper, this);
            } else {
                Drawable drawable = null;
                // A custom welcome image is tried only during an active period; a missing or
                // undecodable file yields null and falls through to the default drawable.
                if (AppConfigUtil.isActivityPeriodActive()) {
                    Bitmap bitmap = loadWelcomeBitmap();
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(bitmap);
                    }
                }
                // 没有可用的欢迎图时显示默认图片
                if (drawable == null) {
                    drawable = getResources().getDrawable(R.drawable.splash_default);
                }
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageDrawable(drawable);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                iv = adjustForSystemWindows(iv);
                setContentView(iv, params);
                // The image stays for 1200 ms, after which message 1 is delivered to
                // SplashHandler.
                final long SPLASH_TIME_OUT = 1200;
                handler.sendEmptyMessageDelayed(1, SPLASH_TIME_OUT);
            }
        }
    }

    private void launchBrowser() {
        Intent intent = new Intent(this, BrowserActivity.class);
        startActivity(intent);
        // Zero animation resources suppress the transition, and finish drops the splash from the
        // back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Reads the file named "welcome" from the app's internal files directory. decodeFile returns
     * null for data it cannot decode, and any exception is logged, so callers only need to check
     * for null.
     */
    private Bitmap loadWelcomeBitmap() {
        File file;
        Bitmap bitmap = null;
        try {
            file = new File(this.getFilesDir(), "welcome");
            if (file.exists() && file.canRead()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.error("SplashActivity", e.getMessage());
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout so message 1 is not delivered after the activity is destroyed.
        handler.removeMessages(1);
    }

    /**
     * On KitKat and later the status bar becomes translucent and the view stops fitting system
     * windows, so content draws beneath the bar. On every version, status-bar dark mode is set to
     * the inverse of night mode.
     */
    private <T extends View> T adjustForSystemWindows(T view) {
        if (StatusBarUtil.isKitKatOrLater()) {
            StatusBarUtil.setStatusBarTranslucent(this, true);
            if (view != null) {
                view.setFitsSystemWindows(false);
            }
        }
        StatusBarUtil.setStatusBarDarkMode(this, !BrowserSettings.getInstance().isNightMode());
        return view;
    }
}
