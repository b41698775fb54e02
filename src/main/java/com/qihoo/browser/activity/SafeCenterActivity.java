/*
 * Drives a safety-center screen that shows a memory-usage percentage, frees memory on request and
 * links to scan, indemnity, tips and help entries. onCreate builds the views, computes the
 * starting percentage from available versus total memory and paints the header through applyScore.
 * Tapping the clean button kills background apps, measures memory again and starts a scan task.
 * Incoming UPDATE_ANIMATION messages then pulse four ring icons in a loop while UPDATE_SCORE
 * messages count the score text up, until the target is reached and applyScore shows the final
 * hint and both message kinds are removed. The cleaning flag, initialScore and optimizedScore
 * carry state between these steps, and theme changes restyle the page and forward the mode to each
 * list item.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.SafeScanActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.settings.ListPreference;

import unnamed.BaseActivity;
import unnamed.BrowserUtils;
import unnamed.CrashLogger;
import unnamed.CustomPrefs;
import unnamed.DeviceUtils;
import unnamed.DottingRecorder;
import unnamed.ExtKeys;
import unnamed.MemoryUtils;
import unnamed.SafeServiceManager;
import unnamed.SafeCenterDismissListener;
import unnamed.SafeCenterHandler;
import unnamed.SafeCenterScanTask;
import unnamed.UmengEventManager;
import unnamed.ThemeManager;
import unnamed.ThemeModeListener;

/**
 * Handles every click on the page itself, dispatching on the view id.
 */
public class SafeCenterActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String logTag = SafeCenterActivity.class.getSimpleName();

    /**
     * Handler code whose Integer payload, 0 to 3, picks which ring icon to pulse next.
     */
    private static final int UPDATE_ANIMATION = 3004;

    /**
     * Handler code whose Integer payload is a running value compared against initialScore to
     * animate the score text.
     */
    private static final int UPDATE_SCORE = 3005;

    private ImageView cleanButton;

    private ImageView ringIcon1;

    private ImageView ringIcon2;

    private ImageView ringIcon3;

    private ImageView ringIcon4;

    private ViewGroup bgContainer;

    private LinearLayout itemContainer;

    private TextView statusText;

    private TextView scoreText;

    private TextView hintText;

    private ListPreference indemnityPref;

    private ListPreference helpPref;

    private ListPreference detectionPref;

    private ListPreference tipsPref;

    /**
     * Set when a clean starts and cleared only by the non-animated applyScore call, so repeated
     * taps during a clean are ignored.
     */
    private boolean cleaning = false;

    /**
     * Percentage shown before a clean; overwritten with optimizedScore once the clean finishes, so
     * the next clean starts from the new value.
     */
    private int initialScore;

    /**
     * Percentage measured after background apps are killed, clamped so it never exceeds
     * initialScore.
     */
    private int optimizedScore;

    /**
     * Created with this activity, so messages it receives can reach the private handlers through
     * the static entry points below.
     */
    private Handler messageHandler = new SafeCenterHandler(this);

    /**
     * Public static entry points that take an activity instance and expose its private score math,
     * views and message handlers to code outside the class.
     */
    public static int calculateScore(SafeCenterActivity activity, int current, int total) {
        return activity.computeScore(current, total);
    }

    public static TextView getScoreText(SafeCenterActivity activity) {
        return activity.scoreText;
    }

    public static void handleScoreMessage(SafeCenterActivity activity, Message msg) {
        activity.onScoreMessage(msg);
    }

    public static ListPreference getTipsPref(SafeCenterActivity activity) {
        return activity.tipsPref;
    }

    public static void handleAnimationMessage(SafeCenterActivity activity, Message msg) {
        activity.onAnimationMessage(msg);
    }

    public static Handler getMessageHandler(SafeCenterActivity activity) {
        return activity.messageHandler;
    }

    /**
     * A fresh animation instance is loaded for each message before one ring is started.
     */
    private void onAnimationMessage(Message msg) {
        Animation ringAnim = AnimationUtils.loadAnimation(this, R.anim.safe_center_ring_anim);
        // Each case pulses one ring and schedules the next index 500 ms later, with index 3
        // wrapping to 0, so the loop runs until stopScoreUpdates removes pending messages; a
        // payload outside 0 to 3 schedules nothing and ends the loop.
        switch (((Integer) msg.obj).intValue()) {
        case 0:
            ringIcon1.startAnimation(ringAnim);
            messageHandler.sendMessageDelayed(
                    messageHandler.obtainMessage(UPDATE_ANIMATION, Integer.valueOf(1)), 500L);
            break;

        case 1:
            ringIcon2.startAnimation(ringAnim);
            messageHandler.sendMessageDelayed(
                    messageHandler.obtainMessage(UPDATE_ANIMATION, Integer.valueOf(2)), 500L);
            break;

        case 2:
            ringIcon3.startAnimation(ringAnim);
            messageHandler.sendMessageDelayed(
                    messageHandler.obtainMessage(UPDATE_ANIMATION, Integer.valueOf(3)), 500L);
            break;

        case 3:
            ringIcon4.startAnimation(ringAnim);
            messageHandler.sendMessageDelayed(
                    messageHandler.obtainMessage(UPDATE_ANIMATION, Integer.valueOf(0)), 500L);
            break;
        }
    }

    private void onScoreMessage(Message msg) {
        int score = (Integer) msg.obj;
        // The text shows the distance from initialScore, not the raw payload.
        int progress = Math.abs(score - initialScore);
        scoreText.setText(String.valueOf(progress) + "%");
        hintText.setText(R.string.safe_center_hint_text);
        // With integers, this fires only when score minus initialScore equals optimizedScore; for
        // example, with initialScore 60 and optimizedScore 45 it finishes at score 105, and until
        // then the text keeps counting.
        if ((score > initialScore) && (Math.abs((score - initialScore) - optimizedScore) < 1)) {
            CrashLogger.info(logTag, "animation finish current used memory:"
                    + optimizedScore);
            applyScore(optimizedScore, false);
            // Without removing both codes the 500 ms ring loop would keep rescheduling itself
            // after the clean ends.
            stopScoreUpdates();
        }
    }

    private void stopScoreUpdates() {
        messageHandler.removeMessages(UPDATE_SCORE);
        messageHandler.removeMessages(UPDATE_ANIMATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center);
        setUpViews();
    }

    /**
     * bindViews must run before applyScore, which writes to the bound views, and initialScore must
     * be set before the first applyScore so the later speed-up hint has a baseline.
     */
    private void setUpViews() {
        findViewById(R.id.browser_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.safe_center_page_title);
        itemContainer = (LinearLayout) findViewById(R.id.preference_items);
        bindViews();
        initialScore = computeInitialScore();
        applyScore(initialScore, true);
        setUpDetectionItem();
        setUpIndemnityItem();
        setUpTipsItem();
        setUpHelpItem();
        ((ListPreference) itemContainer.getChildAt(itemContainer
                .getChildCount() - 1))
                .setDividerVisible(false);
    }

    private void setUpTipsItem() {
        tipsPref = (ListPreference) findViewById(R.id.tips);
        tipsPref.setTitle(R.string.dialog_util_build_display_dialog_title);
        boolean optOpen = CustomPrefs.getInstance().isSafeCenterShowTip();
        tipsPref.setSummary(optOpen ? R.string.safe_center_tips_pref_summary_on : R.string.safe_center_tips_pref_summary);
        tipsPref.setOnClickListener(this);
    }

    private void bindViews() {
        scoreText = (TextView) findViewById(R.id.score);
        statusText = (TextView) findViewById(R.id.status);
        hintText = (TextView) findViewById(R.id.hint);
        bgContainer = (ViewGroup) findViewById(R.id.header_wrapper);
        cleanButton = (ImageView) findViewById(R.id.clean);
        cleanButton.setOnClickListener(this);
        ringIcon1 = (ImageView) findViewById(R.id.status_ring1);
        ringIcon2 = (ImageView) findViewById(R.id.status_ring2);
        ringIcon3 = (ImageView) findViewById(R.id.status_ring3);
        ringIcon4 = (ImageView) findViewById(R.id.status_ring4);
    }

    /**
     * With shouldAnim true the status text takes the in-progress wording; with false it ends the
     * clean, writes the result hint and makes optimizedScore the new baseline.
     */
    private void applyScore(int score, boolean shouldAnim) {
        scoreText.setText(String.valueOf(score) + "%");
        if (!shouldAnim) {
            cleaning = false;
            if (initialScore == optimizedScore) {
                // A fixed message shown when the clean gained nothing.
                hintText.setText("\u5df2\u8fbe\u6700\u4f73\u72b6\u6001");
            } else {
                // Speed-up is the drop relative to the old value, truncated: initialScore 80 and
                // optimizedScore 60 give 20 * 100 / 80 = 25.
                int scoreSpeed = initialScore - optimizedScore;
                if (scoreSpeed > 0) {
                    hintText.setText("\u63d0\u901f"
                            + String.valueOf((scoreSpeed * 100) / initialScore) + "%");
                } else {
                    hintText.setText("\u5df2\u8fbe\u6700\u4f73\u72b6\u6001");
                }
            }
            // Must come after the hint is computed, since the hint divides by the old
            // initialScore.
            initialScore = optimizedScore;
        }
        if (DeviceUtils.isSmallScreen(this)) {
            statusText.setTextSize(15F);
        }
        // Three color bands: 0 to 70, 71 to 85, and everything else, including values above 85 and
        // negatives, which gets the red text.
        if ((score >= 0) && (score <= 70)) {
            ringIcon1.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon);
            ringIcon2.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon);
            ringIcon3.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon);
            ringIcon4.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon);
            scoreText.setTextColor(getResources().getColor(R.color.apply_score_score_text_text_color));
            statusText.setText(shouldAnim ? R.string.safe_center_apply_score_status_text_on
                    : R.string.safe_center_apply_score_status_text);
            bgContainer.setBackgroundResource(R.drawable.safe_center_apply_score_bg_container_bg);
            cleanButton.setImageResource(R.drawable.safe_center_apply_score_clean_button_icon);
        } else if ((score > 70) && (score <= 85)) {
            ringIcon1.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon_3);
            ringIcon2.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon_3);
            ringIcon3.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon_3);
            ringIcon4.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon_3);
            scoreText.setTextColor(getResources().getColor(R.color.apply_score_score_text_text_color_2));
            statusText.setText(shouldAnim ? R.string.safe_center_apply_score_status_text_on_2
                    : R.string.safe_center_apply_score_status_text);
            bgContainer.setBackgroundResource(R.drawable.safe_center_apply_score_bg_container_bg_3);
            cleanButton.setImageResource(R.drawable.safe_center_apply_score_clean_button_icon_3);
        } else {
            ringIcon1.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon_2);
            ringIcon2.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon_2);
            ringIcon3.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon_2);
            ringIcon4.setImageResource(R.drawable.safe_center_apply_score_ring_icon1_icon_2);
            scoreText.setTextColor(Color.RED);
            statusText.setText(shouldAnim ? R.string.safe_center_apply_score_status_text_on_3
                    : R.string.safe_center_apply_score_status_text);
            bgContainer.setBackgroundResource(R.drawable.safe_center_apply_score_bg_container_bg_2);
            cleanButton.setImageResource(R.drawable.safe_center_apply_score_clean_button_icon_2);
        }
    }

    private int computeInitialScore() {
        // The long multiplier keeps the ratio from truncating to 0 under integer division and
        // avoids int overflow; with 1,500 of 4,000 units available this gives 37, so the method
        // returns 63, the share not available.
        int usedMemPct = (int) ((MemoryUtils.getAvailMemory(this) * 100L) / MemoryUtils.getTotalMemory());
        return 100 - usedMemPct;
    }

    private void setUpDetectionItem() {
        detectionPref = (ListPreference) findViewById(R.id.detection);
        detectionPref.setTitle(R.string.safe_center_detection_pref_title);
        detectionPref.setOnClickListener(this);
    }

    private void setUpHelpItem() {
        helpPref = (ListPreference) findViewById(R.id.help);
        helpPref.setTitle(R.string.safe_center_help_pref_title);
        helpPref.setOnClickListener(this);
    }

    private void setUpIndemnityItem() {
        indemnityPref = (ListPreference) findViewById(R.id.indemnity);
        indemnityPref.setTitle(R.string.safe_center_indemnity_pref_title);
        indemnityPref.setOnClickListener(this);
        // The indemnity row is hidden when the service is not ready, though its click case stays
        // wired.
        if (!SafeServiceManager.getInstance().isServiceReady(this)) {
            indemnityPref.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each feature branch records an analytics event and a dotting key before acting.
        switch (v.getId()) {
        case R.id.browser_back:
            finish();
            break;

        case R.id.clean:
            UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Safe_Memory");
            DottingRecorder.record(ExtKeys.safeCenter.key("001"));
            startMemoryClean();
            break;

        case R.id.detection:
            UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Safe_Detection");
            DottingRecorder.record(ExtKeys.safeCenter.key("002"));
            startActivity(new Intent(this, SafeScanActivity.class));
            break;

        case R.id.indemnity:
            UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Safe_Indemnity");
            DottingRecorder.record(ExtKeys.safeCenter.key("003"));
            SafeServiceManager.getInstance().checkEnabled(this);
            break;

        case R.id.tips:
            UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Safe_Tips");
            DottingRecorder.record(ExtKeys.safeCenter.key("004"));
            DialogUtil.buildDisplayDialog(this, new SafeCenterDismissListener(this)).show();
            break;

        case R.id.help:
            UmengEventManager.getInstance().onEvent(this, "Bottombar_bottom_menu_Safe_Help");
            DottingRecorder.record(ExtKeys.safeCenter.key("006"));
            openSafetyHelp();
            break;
        }
    }

    private void openSafetyHelp() {
        // Opens the help page through the browser's own shortcut action rather than a generic view
        // intent.
        Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT",
                Uri.parse("http://safety-help.example/v6inner/safelearning.html"));
        intent.putExtra("is_update_frequent", false);
        startActivity(intent);
    }

    private void startMemoryClean() {
        if (!cleaning) {
            cleaning = true;
            statusText.setText(R.string.safe_center_start_memory_clean_status_text);
            BrowserUtils.killBackgroundApps(this);
            // Memory is measured again after killing background apps, then clamped to the old
            // value so the result can only stay level or drop.
            optimizedScore = computeInitialScore();
            optimizedScore = Math.min(initialScore, optimizedScore);
            // The sum of the old and new values is passed to the scan task as its speed argument.
            int speed = (initialScore + optimizedScore) / 1;
            new SafeCenterScanTask(this, speed).execute(new Void[]{null});
        }
    }

    // Cubic curve over current/total, scaled to the range 0..5000.
    private int computeScore(int current, int total) {
        // Maps current/total onto -12 to 12; for current three quarters of total this is 6, so 216
        // / 2 / 1728 + 0.5 = 0.5625 and the result is 2812, while half gives 2500 and the full
        // total gives 5000.
        float percent = (((float) current / total) - 0.5F) * 2.0F * 12F;
        return (int) (float) (int) ((percent * (percent * percent) / 2.0F / 1728.0F + 0.5F) * 5000.0F);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The null check covers a theme change arriving before setUpViews assigns the container; the
     * other views are looked up by id on each call.
     */
    private void applyTheme(boolean nightMode) {
        if (itemContainer != null) {
            itemContainer.setBackgroundResource(nightMode ? R.color.item_container_bg_color_night
                    : R.drawable.safe_center_item_container_bg);
        }
        findViewById(R.id.apply_theme_background).setBackgroundResource(
                nightMode ? R.color.frame_background_bg_color_night : R.color.frame_background_bg_color);
        findViewById(R.id.header).setBackgroundResource(
                nightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        findViewById(R.id.tools_feature_launch_bar).setBackgroundResource(
                nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        ((TextView) findViewById(R.id.page_title))
                .setTextColor(nightMode ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources()
                        .getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        findViewById(R.id.browser_back).setBackgroundResource(
                nightMode ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
        // The list rows restyle themselves, so the mode is forwarded to each of them.
        applyThemeTo(nightMode, indemnityPref, helpPref, detectionPref, tipsPref);
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int themeId, String themePkgName) {
        super.onThemeModeChanged(nightMode, themeId, themePkgName);
        applyTheme(nightMode);
    }
    
    /**
     * Each listener receives the current theme id and package name from ThemeManager along with
     * the mode.
     */
    private void applyThemeTo(boolean nightMode, ThemeModeListener... listeners) {
        for (ThemeModeListener listener : listeners) {
            listener.onThemeModeChanged(nightMode, ThemeManager.getInstance().getThemeId(),
                    ThemeManager.getInstance().getThemePkgName());
        }
    }
}
