package com.qihoo.browser.activity;

import android.content.Intent;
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

public class SafeCenterActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String logTag = SafeCenterActivity.class.getSimpleName();

    private static final int UPDATE_ANIMATION = 3004;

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

    private boolean cleaning = false;

    private int initialScore;

    private int optimizedScore;

    private Handler messageHandler = new SafeCenterHandler(this);

    /**
     * Static accessors give code outside the class, holding an activity reference, a way to reach
     * private members and methods.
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
     * Drives the ring pulse as a cycle 0→1→2→3→0, one ring every 500 ms, so it never ends on its
     * own. It runs until stopScoreUpdates removes the pending UPDATE_ANIMATION message. msg.obj
     * must be an Integer from 0 to 3; any other value starts no ring and posts no further message,
     * so the cycle stops.
     */
    private void onAnimationMessage(Message msg) {
        Animation ringAnim = AnimationUtils.loadAnimation(this, 2130968636);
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

    /**
     * Shows how far the score has moved from initialScore as a percentage. Both values are ints,
     * so "< 1" means an exact match. The run finishes once score is exactly initialScore +
     * optimizedScore. At that point the final state is applied and both message types are
     * cancelled.
     */
    private void onScoreMessage(Message msg) {
        int score = (Integer) msg.obj;
        int progress = Math.abs(score - initialScore);
        scoreText.setText((new StringBuilder(String.valueOf(progress))).append("%").toString());
        hintText.setText(2131166098);
        if ((score > initialScore) && (Math.abs((score - initialScore) - optimizedScore) < 1)) {
            CrashLogger.info(logTag, (new StringBuilder("animation finish current used memory:"))
                    .append(optimizedScore).toString());
            applyScore(optimizedScore, false);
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
        setContentView(2130903297);
        setUpViews();
    }

    private void setUpViews() {
        findViewById(R.id.browser_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.page_title)).setText(2131166088);
        itemContainer = (LinearLayout) findViewById(R.id.preference_items);
        bindViews();
        // bindViews must run first, because applyScore writes to the score, status, hint, ring and
        // button views.
        initialScore = computeInitialScore();
        applyScore(initialScore, true);
        setUpDetectionItem();
        setUpIndemnityItem();
        setUpTipsItem();
        setUpHelpItem();
        ((ListPreference) (ListPreference) itemContainer.getChildAt(itemContainer
                .getChildCount() - 1))
                .setDividerVisible(false);
    }

    private void setUpTipsItem() {
        tipsPref = (ListPreference) findViewById(R.id.tips);
        tipsPref.setTitle(2131166099);
        boolean optOpen = CustomPrefs.getInstance().isSafeCenterShowTip();
        tipsPref.setSummary(optOpen ? 2131166100 : 2131166101);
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
     * With shouldAnim set to false, the clean has finished. The cleaning flag is cleared, and the
     * hint shows the speed-up as (initialScore - optimizedScore) * 100 / initialScore. For
     * example, scores of 80 and 60 give 20 * 100 / 80 = 25%. optimizedScore then becomes the new
     * baseline for the next clean.
     */
    private void applyScore(int score, boolean shouldAnim) {
        scoreText.setText((new StringBuilder(String.valueOf(score))).append("%").toString());
        if (!shouldAnim) {
            cleaning = false;
            if (initialScore == optimizedScore) {
                hintText.setText("\u5df2\u8fbe\u6700\u4f73\u72b6\u6001");
            } else {
                int scoreSpeed = initialScore - optimizedScore;
                if (scoreSpeed > 0) {
                    hintText.setText((new StringBuilder("\u63d0\u901f"))
                            .append(String.valueOf(
                                    (scoreSpeed * 100) / initialScore)).append("%").toString());
                } else {
                    hintText.setText("\u5df2\u8fbe\u6700\u4f73\u72b6\u6001");
                }
            }
            initialScore = optimizedScore;
        }
        if (DeviceUtils.isSmallScreen(this)) {
            statusText.setTextSize(15F);
        }
        // The score decides the colour band: 0 to 70, 71 to 85, and everything else, including
        // negative values and values above 85.
        if ((score >= 0) && (score <= 70)) {
            ringIcon1.setImageResource(2130838676);
            ringIcon2.setImageResource(2130838676);
            ringIcon3.setImageResource(2130838676);
            ringIcon4.setImageResource(2130838676);
            scoreText.setTextColor(getResources().getColor(2131296380));
            statusText.setText(shouldAnim ? 2131166093
                    : 2131166096);
            bgContainer.setBackgroundResource(2130838679);
            cleanButton.setImageResource(2130838682);
        } else if ((score > 70) && (score <= 85)) {
            ringIcon1.setImageResource(2130838678);
            ringIcon2.setImageResource(2130838678);
            ringIcon3.setImageResource(2130838678);
            ringIcon4.setImageResource(2130838678);
            scoreText.setTextColor(getResources().getColor(2131296381));
            statusText.setText(shouldAnim ? 2131166094
                    : 2131166096);
            bgContainer.setBackgroundResource(2130838681);
            cleanButton.setImageResource(2130838684);
        } else {
            ringIcon1.setImageResource(2130838677);
            ringIcon2.setImageResource(2130838677);
            ringIcon3.setImageResource(2130838677);
            ringIcon4.setImageResource(2130838677);
            scoreText.setTextColor(-65536);
            statusText.setText(shouldAnim ? 2131166095
                    : 2131166096);
            bgContainer.setBackgroundResource(2130838680);
            cleanButton.setImageResource(2130838683);
        }
    }

    /**
     * avail * 100 / total is the free-memory percentage, so this returns the percentage in use.
     * For example, 1.5 GB free of 4 GB gives 37, and the method returns 63.
     */
    private int computeInitialScore() {
        int usedMemPct = (int) ((MemoryUtils.getAvailMemory(this) * 100L) / MemoryUtils.getTotalMemory());
        return 100 - usedMemPct;
    }

    private void setUpDetectionItem() {
        detectionPref = (ListPreference) findViewById(R.id.detection);
        detectionPref.setTitle(2131166092);
        detectionPref.setOnClickListener(this);
    }

    private void setUpHelpItem() {
        helpPref = (ListPreference) findViewById(R.id.help);
        helpPref.setTitle(2131166091);
        helpPref.setOnClickListener(this);
    }

    private void setUpIndemnityItem() {
        indemnityPref = (ListPreference) findViewById(R.id.indemnity);
        indemnityPref.setTitle(2131166031);
        indemnityPref.setOnClickListener(this);
        // The item stays bound even when hidden, so applyTheme can still pass it to applyThemeTo.
        if (!SafeServiceManager.getInstance().isServiceReady(this)) {
            indemnityPref.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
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
        Intent intent = new Intent("com.qihoo.freebrowser.action.SHORTCUT",
                Uri.parse((new StringBuilder("http://safety-help.example/v6inner/safelearning.html"))
                        .toString()));
        intent.putExtra("is_update_frequent", false);
        startActivity(intent);
    }

    private void startMemoryClean() {
        // The flag ignores repeat taps until applyScore(..., false) clears it.
        if (!cleaning) {
            cleaning = true;
            statusText.setText(2131166097);
            // Background apps are killed before memory is measured again, so optimizedScore
            // reflects the memory that was freed.
            BrowserUtils.killBackgroundApps(this);
            optimizedScore = computeInitialScore();
            // Capped at initialScore, so the speed-up computed in applyScore is never negative.
            optimizedScore = Math.min(initialScore, optimizedScore);
            // The task receives the sum of the two scores. For example, 80 and 60 give 140.
            int speed = (initialScore + optimizedScore) / 1;
            new SafeCenterScanTask(this, speed).execute(new Void[]{null});
        }
    }

    // Cubic curve over current/total, scaled to the range 0..5000.
    private int computeScore(int current, int total) {
        // current/total is mapped onto -12..12. For example, 0.75 gives 6, then 6³ / 2 / 1728 +
        // 0.5 = 0.5625, and 0.5625 × 5000 = 2812. A ratio of 0.5 gives 2500 and a ratio of 1 gives
        // 5000.
        float percent = (((float) current / total) - 0.5F) * 2.0F * 12F;
        return (int) (float) (int) ((percent * (percent * percent) / 2.0F / 1728.0F + 0.5F) * 5000.0F);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void applyTheme(boolean nightMode) {
        // itemContainer is only assigned in setUpViews, so it is checked for null here.
        if (itemContainer != null) {
            itemContainer.setBackgroundResource(nightMode ? 2131296293
                    : 2130838746);
        }
        findViewById(2131428666).setBackgroundResource(
                nightMode ? 2131296287 : 2131296286);
        findViewById(R.id.header).setBackgroundResource(
                nightMode ? 2131296433 : 2131296434);
        findViewById(R.id.tools_feature_launch_bar).setBackgroundResource(
                nightMode ? 2131296289 : 2131296288);
        ((TextView) findViewById(R.id.page_title))
                .setTextColor(nightMode ? getResources().getColor(2131296296) : getResources()
                        .getColor(2131296615));
        findViewById(R.id.browser_back).setBackgroundResource(
                nightMode ? 2130838741 : 2130838739);
        // All four preferences must already be assigned by setUpViews. A null element would throw
        // inside applyThemeTo.
        applyThemeTo(nightMode, indemnityPref, helpPref, detectionPref, tipsPref);
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int themeId, String themePkgName) {
        // The base class handles its own theming first, and then this screen's views are restyled.
        super.onThemeModeChanged(nightMode, themeId, themePkgName);
        applyTheme(nightMode);
    }
    
    /**
     * Forwards the current theme id and package to each listener along with the night-mode flag.
     */
    private void applyThemeTo(boolean nightMode, ThemeModeListener... listeners) {
        for (ThemeModeListener listener : listeners) {
            listener.onThemeModeChanged(nightMode, ThemeManager.getInstance().getThemeId(),
                    ThemeManager.getInstance().getThemePkgName());
        }
    }
}
