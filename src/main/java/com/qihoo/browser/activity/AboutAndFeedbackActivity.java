/*
 * The About and Feedback screen: it shows the version text and help, user guide and share entries,
 * and on a long press of the title or logo it reveals the WID and three hidden tool entries.
 * Clicks and long clicks go to onClick and onLongClick, which report analytics events and start
 * activities, a share, or background threads. The ping thread's results return as Messages that
 * AboutMessageHandler can pass to dispatchMessage, which routes them to handleMessage and then
 * showResultDialog. runPing stores progressDialog so that showResultDialog can dismiss it when the
 * result arrives.
 */
package com.qihoo.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.settings.ListPreference;

import java.io.File;

import unnamed.AboutMessageHandler;
import unnamed.SyncConfig;
import unnamed.SystemInfo;
import unnamed.AppGlobals;
import unnamed.BaseActivity;
import unnamed.BookmarkBackupThread;
import unnamed.BrowserSettings;
import unnamed.DeviceUtils;
import unnamed.DottingRecorder;
import unnamed.ExtKeys;
import unnamed.FileUtils2;
import unnamed.WaitingDialog;
import unnamed.ShareUtil2;
import unnamed.UmengEventManager;
import unnamed.ThemeManager;
import unnamed.ThemeModeListener;
import unnamed.ToastManager;
import unnamed.TracesExportThread;

public class AboutAndFeedbackActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Static flag set to true in initViews and back to false in onDestroy, so other code can check
     * whether this screen has been created and not yet destroyed.
     */
    public static boolean isForeground = false;
    private ListPreference newbiePreference;
    private ListPreference helpPreference;
    private ListPreference sharePreference;
    private ListPreference pingPreference;
    private ListPreference diagnosisPreference;
    private ListPreference httpTracePreference;
    private TextView widTextView;
    private BrowserSettings browserSettings = null;
    /**
     * Holds the waiting dialog only between runPing and showResultDialog, which dismisses it and
     * sets this back to null.
     */
    private WaitingDialog progressDialog;
    /**
     * Created in the constructor rather than in onCreate, so it exists before any view or thread
     * can reach it through getHandler.
     */
    private AboutMessageHandler handler;

    /**
     * Set to this activity in initViews; getContext exposes it to helper classes.
     */
    private Context context;

    public AboutAndFeedbackActivity() {
        handler = new AboutMessageHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Sets isForeground, inflates the layout, then wires the title, logo, version text and each
     * preference row; findViewById only works after setContentView, so that call must stay first.
     */
    private void initViews() {
        context = this;
        isForeground = true;
        setContentView(R.layout.activity_about_and_feedback);

        browserSettings = BrowserSettings.getInstance();

        TextView titleTextView = (TextView) findViewById(R.id.edit_button);
        titleTextView.setText(R.string.about_and_feedback_title_text_view);
        findViewById(R.id.back_button_2).setOnClickListener(this);
        titleTextView.setOnLongClickListener(this);

        View logoView = findViewById(R.id.logo_view);
        logoView.setOnLongClickListener(this);
        TextView tv = (TextView) findViewById(R.id.hide_keyboard_tv);
        // The fixed prefix is followed by SystemInfo.versionName and then its suffix, with no separator
        // between them.
        tv.setText("版本" + SystemInfo.versionName + SystemInfo.getBuildSuffix());

        initHelpPreference();
        initNewbiePreference();
        initSharePreference();

        // These three rows start hidden and get no click listener; onLongClick later makes them
        // visible and clickable.
        initPingPreference();
        initDiagnosisPreference();
        initHttpTracePreference();

        widTextView = (TextView) findViewById(R.id.wid_text_view);
        // Hidden until a long press on the title or logo fills it with the WID.
        widTextView.setVisibility(View.GONE);
    }

    private void initNewbiePreference() {
        newbiePreference = (ListPreference) findViewById(R.id.newbie_preference);
        newbiePreference.setTitle(R.string.about_and_feedback_newbie_preference_title);
        newbiePreference.setOnClickListener(this);
    }

    private void initHelpPreference() {
        helpPreference = (ListPreference) findViewById(R.id.help_preference);
        helpPreference.setTitle(R.string.about_and_feedback_help_preference_title);
        helpPreference.setOnClickListener(this);
    }

    private void initSharePreference() {
        sharePreference = (ListPreference) findViewById(R.id.share_preference);
        sharePreference.setTitle(R.string.about_and_feedback_share_preference_title);
        sharePreference.setOnClickListener(this);
    }

    private void initPingPreference() {
        pingPreference = (ListPreference) findViewById(R.id.ping_preference);
        pingPreference.setVisibility(View.GONE);
    }

    private void initDiagnosisPreference() {
        diagnosisPreference = (ListPreference) findViewById(R.id.diagnosis_preference);
        diagnosisPreference.setVisibility(View.GONE);
    }

    private void initHttpTracePreference() {
        httpTracePreference = (ListPreference) findViewById(R.id.http_trace_preference);
        httpTracePreference.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Help, newbie and share each report an analytics event and a dotting value before acting;
        // the ping, diagnosis and trace cases can only fire after onLongClick has given those rows
        // this listener.
        switch (v.getId()) {
            case R.id.help_preference:
                UmengEventManager.getInstance().reportEvent(this, "Bottombar_bottom_menu_About_Help");
                DottingRecorder.report(ExtKeys.extKey7.withValue("003"));
                openShortcut("http://bbs.forum.example/thread-5665072-1-1.html");
                break;
            case R.id.newbie_preference:
                UmengEventManager.getInstance().reportEvent(this, "Bottombar_bottom_menu_About_Newbie");
                DottingRecorder.report(ExtKeys.extKey7.withValue("004"));
                openUserGuide();
                break;
            case R.id.share_preference:
                UmengEventManager.getInstance().reportEvent(this, "Bottombar_bottom_menu_About_Share");
                DottingRecorder.report(ExtKeys.extKey7.withValue("005"));
                shareApp();
                break;
            case R.id.ping_preference:
                runPing();
                break;
            case R.id.diagnosis_preference:
                runDiagnosis();
                break;
            case R.id.http_trace_preference:
                openHttpTrace();
                break;
            case R.id.back_button_2:
                finish();
                break;
        }
    }

    /**
     * Starts a background thread that is given this activity; no progress dialog is shown for it.
     */
    private void runDiagnosis() {
        new TracesExportThread(this).start();
    }

    private void openHttpTrace() {
        Intent it = new Intent(this, HttpTraceActivity.class);
        startActivity(it);
    }

    /**
     * Reads the login type and account name from SyncConfig, shows a cancellable waiting dialog,
     * then starts a BookmarkBackupThread with those values; its result arrives later as a Message
     * handled by handleMessage.
     */
    private void runPing() {
        SyncConfig syncConfig = SyncConfig.getInstance();
        int loginType = syncConfig.getLoginType();
        String accountName = syncConfig.getAccountName();
        progressDialog = new WaitingDialog(this);
        progressDialog.setMessage(R.string.about_and_feedback_progress_dialog_message);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setView(AppGlobals.getSharedManager().getLoadingView());
        progressDialog.show();

        BookmarkBackupThread backupThread = new BookmarkBackupThread(this, loginType, accountName);
        backupThread.start();
    }

    /**
     * Dismisses any pending waiting dialog, then shows the result dialog; if no ping is running,
     * progressDialog is null and only the dialog is shown.
     */
    private void showResultDialog(boolean gallery, boolean isNetWorkError,
                                  int type) {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Only for type 0: when isNetWorkError is true, gallery is forced to true. For example, a
        // message with what 1, arg1 0 and arg2 1 arrives here as (false, true, 0) and is shown as
        // (true, true, 0).
        if (isNetWorkError) {
            if (type == 0) {
                gallery = true;
            }
        }
        DialogUtil.showLoginDialog(AboutAndFeedbackActivity.this, gallery, isNetWorkError,
                type);
    }

    /**
     * Loads three share strings, makes sure the share image exists in the app's private files
     * directory, then shares that file through ShareUtil2.
     */
    private void shareApp() {
        Resources res = getResources();
        String subject = res.getString(R.string.about_and_feedback_subject);
        String text = res.getString(R.string.about_and_feedback_text);
        String title = res.getString(R.string.about_and_feedback_title);

        File file = getFileStreamPath("share_home_img.jpg");
        // The image is decoded from a drawable and saved only the first time; later shares reuse
        // the saved file.
        if (!file.exists()) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.about_and_feedback_bmp);
            FileUtils2.saveBitmap(getApplicationContext(), null, "share_home_img.jpg", bmp);
        }
        ShareUtil2.shareFile(AboutAndFeedbackActivity.this, title, subject, text, file.getAbsolutePath(), 8);
    }

    private void openUserGuide() {
        Intent intent = new Intent(this, UserGuideActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the URL through an implicit intent with a custom action, so whichever activity handles
     * that action opens it, with the frequent-update extra set to false.
     */
    private void openShortcut(String url) {
        Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT", Uri.parse(url));
        intent.putExtra("is_update_frequent", false);
        startActivity(intent);
    }

    /**
     * Re-colors the title bar, back button, divider and logo area for the chosen mode, then
     * forwards the change to every preference row.
     */
    @Override
    public void onThemeModeChanged(boolean nightMode, int themeId, String skinName) {
        super.onThemeModeChanged(nightMode, themeId, skinName);
        //Title bar
        findViewById(R.id.root_view_2).setBackgroundResource(
                nightMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        findViewById(R.id.on_theme_mode_changed_background_2).setBackgroundResource(
                nightMode ? R.color.frame_background_bg_color_night : R.color.on_theme_mode_changed_bg_color);
        findViewById(R.id.on_theme_mode_changed_background).setBackgroundResource(
                nightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        findViewById(R.id.back_button_2).setBackgroundResource(
                nightMode ? R.drawable.safe_center_browser_back_bg : R.drawable.safe_center_browser_back_bg_night);
        findViewById(R.id.right_panel).setBackgroundResource(
                nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        findViewById(R.id.on_theme_mode_changed_background_3).setBackgroundResource(
                nightMode ? R.drawable.add_favorites_left_icon_background_bg_night : R.drawable.add_favorites_left_icon_background_bg);
        ((TextView) findViewById(R.id.edit_button)).setTextColor(nightMode ?
                getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) :
                getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));

        //Body view
        RelativeLayout pxLayout = (RelativeLayout) findViewById(R.id.logo_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pxLayout.getLayoutParams();
        // The padding is read before the background is set and restored afterward, because setting
        // a background drawable can replace a view's padding with the drawable's own padding.
        int l = pxLayout.getPaddingLeft();
        int t = pxLayout.getPaddingTop();
        int r = pxLayout.getPaddingRight();
        int b = pxLayout.getPaddingBottom();
        pxLayout.setBackgroundResource(nightMode ? R.drawable.add_favorites_left_icon_background_bg_night : R.drawable.add_favorites_left_icon_background_bg);
        pxLayout.setLayoutParams(layoutParams);
        pxLayout.setPadding(l, t, r, b);

        // Passes all six rows, including the hidden ones, so they already match the theme if a
        // long press later shows them.
        notifyThemeChanged(nightMode, helpPreference, newbiePreference,
                sharePreference, pingPreference, diagnosisPreference, httpTracePreference);
    }

    /**
     * Calls each row with the current theme id and name from ThemeManager; each argument is
     * dereferenced, so a null entry would throw a NullPointerException.
     */
    private void notifyThemeChanged(boolean nightMode, ThemeModeListener... preferences) {
        for (ThemeModeListener preference : preferences) {
            preference.onThemeModeChanged(nightMode, ThemeManager.getInstance().getThemeId(),
                    ThemeManager.getInstance().getThemeName());
        }
    }

    /**
     * Clears the foreground flag and drops this screen's entry, keyed by its class name, from
     * DialogUtil.dialogCache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        DialogUtil.dialogCache.remove(getClass().getName());
    }

    /**
     * A long press on either the title or the logo shows the WID if one is set, shows and enables
     * the three hidden tool rows, passes the WID to DeviceUtils.setWid and shows a toast.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.edit_button:
            case R.id.logo_view:
                String wid = SystemInfo.verifyId;
                if (wid != null) {
                    widTextView.setVisibility(View.VISIBLE);
                    widTextView.setTextColor(getResources().getColor(R.color.scene_description_text_color));
                    widTextView.setText("WID: " + wid);
                }
                if (pingPreference != null) {
                    pingPreference.setVisibility(View.VISIBLE);
                    pingPreference.setTitle(R.string.about_and_feedback_ping_preference_title);
                    pingPreference.setOnClickListener(this);
                }
                // Called whether or not the WID is null.
                DeviceUtils.setWid(AboutAndFeedbackActivity.this, wid);

                String wid_copy_text = getResources().getString(R.string.about_and_feedback_wid_copy_text);
                ToastManager.getInstance().showToast(AppGlobals.appContext, wid_copy_text);


                if (diagnosisPreference != null) {
                    diagnosisPreference.setVisibility(View.VISIBLE);
                    diagnosisPreference.setTitle(R.string.about_and_feedback_diagnosis_preference_title);
                    diagnosisPreference.setOnClickListener(this);
                }
                if (httpTracePreference != null) {
                    httpTracePreference.setVisibility(View.VISIBLE);
                    httpTracePreference.setTitle(R.string.about_and_feedback_http_trace_preference_title);
                    httpTracePreference.setOnClickListener(this);
                }
                break;
        }
        // Returning true consumes the long press, so no click also fires for it.
        return true;
    }

    /**
     * Static accessors that give helper classes outside this activity access to its private
     * handler, its message routing and its context.
     */
    public static AboutMessageHandler getHandler(AboutAndFeedbackActivity activity) {
        return activity.handler;
    }

    public static void dispatchMessage(AboutAndFeedbackActivity activity, Message msg) {
        activity.handleMessage(msg);
    }

    public static Context getContext(AboutAndFeedbackActivity activity) {
        return activity.context;
    }

    /**
     * Message 1 carries the ping outcome in arg1 and a flag in arg2, and is shown as type 0;
     * message 2 carries network connectivity in arg1, and is shown as type 1 with no error. For
     * example, what 2 with arg1 1 becomes showResultDialog(true, false, 1); any other what is
     * ignored.
     */
    private void handleMessage(Message msg) {
        boolean isNetWorkConnected;
        boolean isSucess = false;
        switch (msg.what) {
            case 1:
                isSucess = msg.arg1 == 1;
                boolean isFirstTimeConncet = msg.arg2 == 1;

                showResultDialog(isSucess, isFirstTimeConncet, 0);
                break;

            case 2:
                isNetWorkConnected = msg.arg1 == 1;
                showResultDialog(isNetWorkConnected, false, 1);
                break;
            default:
                break;
        }
    }
}
