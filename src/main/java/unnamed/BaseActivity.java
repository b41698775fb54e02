/*
 * Base activity that ties each screen into shared app services: onCreate and onResume register it
 * with the theme, activity-stack, toast, orientation and statistics managers, and onPause and
 * onDestroy undo those registrations. Theme changes arrive through onThemeModeChanged, which adds
 * or removes a night overlay, saves and sets screen brightness, re-themes the download bar and
 * recolors the status-bar area. setContentView wraps the platform call so the status bar is made
 * translucent before the layout is attached and themed after it. onNewIntent dispatches
 * download-finished and photo-share intents to a dialog, an installer, a download bar overlay or a
 * share helper, and activity starts and finishes add slide transitions.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.frequent.FrequentVisitGridView;
import com.qihoo.browser.pushmanager.PushBrowserService;
import com.qihoo.browser.R;

public class BaseActivity extends FragmentActivity implements ContextMenuListener, ThemeModeListener {
    /**
     * Assigned in onCreate; setContentView(int) uses it, so a layout id can only be set after
     * super.onCreate has run here.
     */
    protected LayoutInflater layoutInflater;
    private FrameLayout frameContainer;
    private View contentView;
    private View topBarView;
    /**
     * Starts true and is set to false for good once findTopBarView finds no top bar, after which
     * day mode uses the page background color.
     */
    private boolean topBarEnabled = true;
    /**
     * Built lazily in onStart and registered with WifiPortalDetector only while listening is true.
     */
    private WifiDetectListener nightModeListener = null;
    /**
     * Must be set through setListening before onStart for the portal listener to be registered;
     * onStop and onDestroy read it to decide whether to unregister.
     */
    private boolean listening = false;
    /**
     * Value 1 lets onNewIntent show the download bar; value 0 makes finish play the slide-out exit
     * animation.
     */
    protected int activityType = 0;

    /**
     * Download bar and its host are created together on the first showDownloadBar call and reused
     * afterwards; until then onThemeModeChanged skips re-theming them.
     */
    private DownloadBar overlayHelper;
    private TaskHost overlayView;
    /**
     * Built once from dimension resources on first use and reused for every later overlay show.
     */
    private FrameLayout.LayoutParams overlayLayoutParams = null;

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    /**
     * Registers this activity with the debug monitor (debug builds only), theme manager, activity
     * stack and toast manager; onDestroy removes the debug, theme and stack registrations.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        layoutInflater = LayoutInflater.from(this);
        if (SystemInfo.debugMode) {
            DebugMonitor.getInstance(this).register(this);
        }
        ThemeManager.getInstance().addListener(this, false);
        ActivityStack.getInstance().add(this);
        ToastManager.getInstance().init(this);
        DeviceUtils.initDecorView(getWindow().getDecorView());
    }

    /**
     * Logs the push service status, then removes the registrations made in onCreate and, if
     * listening, the portal listener.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (SystemInfo.debugMode) {
            DebugMonitor.getInstance(this).unregister(this);
        }
        boolean currService = PushBrowserService.getPsStatus();
        FileLog.appendTypedLog(LogType.push, "BaseActivity.onDestroy:  currService:" + currService, null);
        ThemeManager.getInstance().removeListener(this);
        if (listening) {
            WifiPortalDetector.getInstance().removeListener(nightModeListener);
        }
        ActivityStack.getInstance().remove(this);
    }

    /**
     * The orientation listener is set and notified before super.onResume, and the theme from saved
     * preferences is reapplied on every resume so changes made while paused take effect.
     */
    protected void onResume() {
        OrientationManager.getInstance().setListener(this);
        OrientationManager.getInstance().notifyOrientationChange();
        super.onResume();
        applyThemeFromPrefs();
        UmengEventManager.getInstance().onResume(this);
        StatAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        UmengEventManager.getInstance().onPause(this);
        StatAgent.endSession(this);
    }

    /**
     * Creates the portal listener once and registers it on each start when listening is enabled.
     */
    protected void onStart() {
        super.onStart();
        if (listening) {
            if (nightModeListener == null) {
                nightModeListener = new ModeChangeListener(this);
            }
            WifiPortalDetector.getInstance().setListener(nightModeListener);
        }
    }

    protected void onStop() {
        super.onStop();
        // The listener is removed here only if the activity is finishing; otherwise it stays
        // registered across stop and start.
        if (listening && isFinishing()) {
            WifiPortalDetector.getInstance().removeListener(nightModeListener);
        }
        // Uploads recorded statistics once the app has left the foreground, as long as
        // BrowserActivity.isDestroyed is false.
        if (!BrowserUtils.isAppForeground(this) && !BrowserActivity.isDestroyed) {
            CrashLogger.info("Dotting", "On Stop");
            DottingConfig.getInstance().getUploader().uploadAsync(AppGlobals.appContext, true);
            DottingConfig.getInstance().getUploader().uploadInBackground(AppGlobals.appContext);
        }
    }

    /**
     * Reads night mode, theme id, theme package and the full-screen flag from the shared settings
     * and applies them; returns early if the settings object is null or the activity is finishing.
     */
    public void applyThemeFromPrefs() {
        if (SystemInfo.debugMode) {
            DebugMonitor.getInstance(this).refresh(this);
        }
        BrowserSettings sharedManager = AppGlobals.getSharedManager();
        if (sharedManager == null)
            return;
        if (isFinishing())
            return;
        if ("vivo S7".equals(Build.MODEL)) {
        }
        onThemeModeChanged(sharedManager.isNightMode(), sharedManager.getThemeId(), sharedManager.getThemePackage());
        applyNightMode(sharedManager.isFullScreen());
    }

    protected boolean isStatusBarTintDisabled() {
        return false;
    }

    /**
     * A null drawable does nothing; each target view gets its own copy made from the constant
     * state, so the content frame and the content view never share a single Drawable instance.
     */
    protected void applyBackgroundDrawable(Drawable background) {
        if (background == null)
            return;
        View content = getContentFrame();
        if (content != null) {
            // API 16 and later use setBackground; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                content.setBackground(background.getConstantState().newDrawable());
            } else {
                content.setBackgroundDrawable(background.getConstantState().newDrawable());
            }
        }
        if (contentView != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                contentView.setBackground(background.getConstantState().newDrawable());
            } else {
                contentView.setBackgroundDrawable(background.getConstantState().newDrawable());
            }
        }
    }

    /**
     * Applies the same background resource to both the window content frame and the view passed to
     * setContentView, skipping whichever is null.
     */
    protected void applyBackgroundResource(int resourceId) {
        View content = getContentFrame();
        if (content != null) {
            content.setBackgroundResource(resourceId);
        }
        if (contentView != null) {
            contentView.setBackgroundResource(resourceId);;
        }
    }

    /**
     * Inflates with no parent and routes through setContentView(View, params) so the status-bar
     * handling below also applies to layout ids.
     */
    public void setContentView(int layoutResID) {
        setContentView(layoutInflater.inflate(layoutResID, null));
    }

    public void setContentView(View view) {
        setContentView(view, null);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        // Stored before the status-bar setup so fitsSystemWindows can be set on it and later
        // background changes reach it.
        contentView = view;
        ViewGroup content = getContentFrame();
        // On KitKat and later, unless a subclass disables tinting, the status bar becomes
        // translucent and both views fit system windows so the content is padded below it.
        if (!isStatusBarTintDisabled() && StatusBarUtil.isKitKatOrLater()) {
            StatusBarUtil.setStatusBarTranslucent(this, true);
            if (content != null) {
                content.setFitsSystemWindows(true);
            }
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }
        }
        if (params == null)
            super.setContentView(contentView);
        else
            super.setContentView(contentView, params);
        // Themed only after the layout is attached, because findTopBarView searches the inflated
        // views for the top bar.
        if (!isStatusBarTintDisabled() && StatusBarUtil.isKitKatOrLater()) {
            applyStatusBarTheme(BrowserSettings.getInstance().isNightMode());
        }
    }

    /**
     * Hides the keyboard, reloads SystemInfo from resources and sets the shared column limit:
     * landscape uses 14, portrait copies BrowserConfig.secondaryLimit, and the result goes to both
     * the speed-dial page and the frequent-visit grid.
     */
    public void onConfigurationChanged(Configuration config) {
        hideKeyboard();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SystemInfo.init(getResources());
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BrowserConfig.primaryLimit = 14;
        } else {
            BrowserConfig.primaryLimit = BrowserConfig.secondaryLimit;
        }
        SpeedDialContainer.columnsPerPage = BrowserConfig.primaryLimit;
        FrequentVisitGridView.MAX_CHILD_COUNT = BrowserConfig.primaryLimit;
        super.onConfigurationChanged(config);
    }

    private void hideKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            View currentFocus = this.getCurrentFocus();
            // If an EditText with a window token has focus, its soft keyboard is hidden directly;
            // otherwise the window's soft input mode is set to always hidden.
            if (currentFocus != null && currentFocus.getWindowToken() != null && EditText.class.isAssignableFrom(currentFocus.getClass())) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            } else {
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, this passes the flag on to BrowserUtils.setFullScreen; applyThemeFromPrefs
     * calls it with the full-screen preference.
     */
    public void applyNightMode(boolean enabled) {
        BrowserUtils.setFullScreen(enabled, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            // Update download finished: passes file name, title, mime type, md5 and id (default -1
            // when missing) to DialogUtil.startDownloadCheck.
            if (action.equals("android.intent.action.DOWNLOAD_UPDATE_COMPLETED")) {
                String title = intent.getStringExtra("title");
                String path = intent.getStringExtra("filename");
                long id = intent.getLongExtra("id", -1);
                String mimeType = intent.getStringExtra("mimetype");
                String md5 = intent.getStringExtra("md5");
                DialogUtil.startDownloadCheck(this, path, title, mimeType, md5, id);
            } else if (action.equals("android.intent.action.qihoobrowser.DOWNLOAD_COMPLETED")) {
                CardContextMenu.dismiss(this);
                String mimeType = intent.getStringExtra("mimetype");
                String title = intent.getStringExtra("title");
                String filename = intent.getStringExtra("filename");
                int taskId = intent.getIntExtra("taskid", 0);
                // A case-insensitive "weather" mime type sets a preference flag and unpacks the
                // weather pictures on a new thread.
                if (!TextUtils.isEmpty(mimeType) && mimeType.equalsIgnoreCase("weather")) {
                    CustomPrefs.getInstance().putBoolean("pref_download_weather_zip", true);
                    Thread thread = new Thread(new WeatherPicUnzipTask(this));
                    thread.start();
                }
                String extension = BrowserUtils.getFileExtension(title);
                // Downloads with mime type "plugin" end here, after the weather step but before
                // any install or bar.
                if (!TextUtils.isEmpty(mimeType) && mimeType.equals("plugin")){
                    return;
                }
                // An "apk" extension from the title goes to the installer with the file name and
                // task id; any other extension may show the download bar.
                if ((extension != null) && "apk".equals(extension)) {
                    ApkInstaller.getInstance().install(this, filename, mimeType, taskId);
                }else {
                    // The bar appears only when activityType is 1, canShowDownloadBar is
                    // overridden to return true, and the mime type is non-empty and not weather; a
                    // weather download with a non-apk title shows nothing.
                    if (this.activityType == 1 && canShowDownloadBar() && !TextUtils.isEmpty(mimeType) && !mimeType.equalsIgnoreCase("weather")) {
                        DownloadBarItem holder = new DownloadBarItem();
                        holder.text = title;
                        holder.key = filename;
                        holder.label = mimeType;
                        holder.summary = extension;
                        holder.iconRes = FileUtils.getIconResId(extension);
                        showDownloadBar(holder);
                        return;
                    }
                }
            } else if (action.equals("android.intent.action.ACTION_DOWNLOAD_SHARE_PHOTO")) {
                String uri = intent.getStringExtra("uri");
                String currentUrl = intent.getStringExtra("url");
                String imageName = intent.getStringExtra("title");
                UmengEventManager.getInstance().onEvent(this,"Picture_Share_OnClick");
                // Without mounted external storage, a toast is shown and nothing is shared; an
                // empty uri also skips sharing.
                if (!Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
                    ToastManager.getInstance().showToast(this,"没检测到sd卡，无法分享图片");
                }else {
                    if (!TextUtils.isEmpty(uri)) {
                        final String msg = getString(R.string.share_photo_in_dialog, imageName);
                        ShareUtil2.shareFile(this, imageName, msg, currentUrl, uri, 1);
                    }
                }
            }
        }
    }

    /**
     * Whether this page can show the download bar.
     */
    public boolean canShowDownloadBar() {
        // Returns false here, so the download bar appears only in subclasses that override this.
        return false;
    }

    /**
     * Adds the bar to the window's decor view, full width at the bottom with the fixed overlay
     * height and margins, so it floats above the activity's content.
     */
    private void showDownloadBar(DownloadBarItem holder) {
        ViewGroup currentView = (ViewGroup) getWindow().getDecorView();
        if (overlayHelper == null) {
            overlayHelper = new DownloadBar(this);
            overlayView = new TaskHost(overlayHelper);
        }
        if (overlayLayoutParams == null) {
            overlayLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_overlay_height));
            overlayLayoutParams.gravity = Gravity.BOTTOM;
            overlayLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.default_overlay_margin_bottom);
            overlayLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.default_overlay_margin_horizontal);
            overlayLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.default_overlay_margin_horizontal);
        }
        overlayView.show(currentView, overlayLayoutParams, holder, true);
    }

    /**
     * Looks up the platform content frame once and caches it; the lookup is repeated only while it
     * is still null.
     */
    public FrameLayout getContentFrame() {
        if (frameContainer == null) {
            frameContainer = (FrameLayout) getWindow().findViewById(android.R.id.content);
        }
        return frameContainer;
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int currentThemeId, String currentThemePackage) {
        // Adds or removes the night overlay on the decor view to match the mode.
        if (isNightMode) {
            BrowserHelper.addNightOverlay(this, getWindow().getDecorView());
        } else {
            BrowserHelper.removeNightOverlay(this, getWindow().getDecorView());
        }
        if (isNightMode) {
            // Before switching to night brightness, the current system value is saved, when the
            // settings ask for it, so it can be restored later; for example, a manual brightness
            // of 120 is saved as 120.
            if (BrowserSettings.getInstance().shouldSaveSystemBrightness()) {
                try {
                    ContentResolver resolver = getContentResolver();
                    int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
                    int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
                    // automatic brightness mode is stored as -1
                    int savedBrightness = mode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? brightness : -1;
                    BrowserSettings.getInstance().setSystemBrightness(savedBrightness);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
            BrowserHelper.setScreenBrightness(this, isNightMode, BrowserSettings.getInstance().getNightBrightness());
        } else {
            // Day mode passes -1 in place of a night brightness level.
            BrowserHelper.setScreenBrightness(this, isNightMode, -1);
        }
        if (overlayHelper != null) {
            overlayHelper.applyTheme(isNightMode, currentThemeId, currentThemePackage);
        }
        if (!isStatusBarTintDisabled() && StatusBarUtil.isKitKatOrLater()) {
            applyStatusBarTheme(isNightMode);
        }
        // Dark status-bar icons are requested in day mode and light icons at night, even when the
        // background tint is disabled.
        StatusBarUtil.setStatusBarDarkMode(this, !isNightMode);
    }

    /**
     * Night mode uses the default theme background color; in day mode the top bar's background is
     * copied behind the status bar, and if no top bar exists topBarEnabled is cleared so this and
     * later day-mode calls use the page background color.
     */
    protected void applyStatusBarTheme(boolean isNightMode) {
        if (isNightMode) {
            applyBackgroundResource(R.color.theme_default_background);
        } else if (isTopBarEnabled()) {
            topBarView = findTopBarView();
            if (topBarView != null) {
                applyBackgroundDrawable(topBarView.getBackground() == null ? null : topBarView.getBackground().getConstantState().newDrawable());
            } else {
                topBarEnabled = false;
            }
        } else {
            applyBackgroundResource(R.color.theme_page_background);
        }
    }

    /**
     * Tries four view ids in a fixed order and caches the first match; while none is found the
     * search repeats on each call.
     */
    protected View findTopBarView() {
        if (topBarView == null) {
            topBarView = findViewById(R.id.speeddials_indicator_container);
            if (topBarView == null) {
                topBarView = findViewById(R.id.channel_news_indicator);
            }
            if (topBarView == null) {
                topBarView = findViewById(R.id.bookmark_history_indicator);
            }
            if (topBarView == null) {
                topBarView = findViewById(R.id.mytabbar);
            }
        }
        return topBarView;
    }

    protected boolean isTopBarEnabled() {
        return topBarEnabled;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key is consumed on both down and up, so the default search behavior never
        // starts.
        if(keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        // An exception from the default key handling is caught and the key is reported as handled.
        try {
            return super.onKeyUp(keyCode, event);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start through this method gets the slide-in transition.
        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_out_enter);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // If starting fails, the exception is printed and the slide transition is still requested.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_out_enter);
    }

    @Override
    public void finish() {
        // The exit slide runs only for activityType 0; other types keep the default animation.
        super.finish();
        CrashLogger.info("devlog", "mActivityType" + this.activityType);
        switch (this.activityType) {
            case 0:
                overridePendingTransition(R.anim.slide_in_exit, R.anim.slide_out_exit);
            default:
                break;
        }
    }

    @Override
    public void onOrientationChange() {
        // Called by the orientation manager, which onResume registers and notifies.
        OrientationHelper.applyOrientationSetting(this);
    }
}
