/*
 * Runs an animated security scan screen. onCreate binds the views and starts a SafeScanTask.
 * Progress, animation-step and countdown messages reach the private update methods through static
 * accessors that take the activity explicitly. updateProgress fills the bar and switches on one
 * protection item at each multiple of 16 percent, and playStepAnimation keeps a four-icon
 * animation cycling on message 3002. showScanResult stops that cycle and shows the verdict; when
 * the screen was opened from the guide page, it also counts down 3, 2, 1 on message 3003, ending
 * in finishScan.
 */
package com.qihoo.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.browser.settings.SafeScanListItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseActivity;
import unnamed.BrowserSettings;
import unnamed.BrowserUtils;
import unnamed.CrashLogger;
import unnamed.SafeScanHandler;
import unnamed.SafeScanTask;
import unnamed.SafeServiceManager;

public class SafeScanActivity extends BaseActivity implements OnClickListener {
    private SafeScanListItem clearBackgroundItem;
    private SafeScanListItem netGuardPayItem;
    private SafeScanListItem cheatPayItem;
    private SafeScanListItem urlProtectItem;
    private SafeScanListItem downloadProtectItem;
    private SafeScanListItem payProtectItem;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView percentText;
    private TextView countText;
    private Button actionButton;
    private ImageView firstStepIcon;
    private ImageView secondStepIcon;
    private ImageView thirdStepIcon;
    private ImageView fourthStepIcon;
    private ImageView statusIcon;
    /**
     * Guards finishScan, so the countdown, the button and the back key together still close the
     * screen and launch the browser at most once.
     */
    private boolean finished = false;
    /**
     * Read from the launching intent; it decides whether the result screen counts down and whether
     * finishing opens BrowserActivity.
     */
    private boolean fromGuidePage = false;
    /**
     * Messages 3002 and 3003 posted here drive the step animation and the countdown;
     * removePendingMessages clears both.
     */
    private Handler handler = new SafeScanHandler(this);

    /**
     * These static methods take the activity as an argument, so code outside the class can reach
     * its private handler and update methods.
     */
    public static Handler getHandler(SafeScanActivity safeScanActivity) {
        return safeScanActivity.handler;
    }

    public static void dispatchProgressMessage(SafeScanActivity safeScanActivity, Message message) {
        safeScanActivity.updateProgress(message);
    }

    public static void dispatchAnimationMessage(SafeScanActivity safeScanActivity, Message message) {
        safeScanActivity.playStepAnimation(message);
    }

    public static void dispatchCountMessage(SafeScanActivity safeScanActivity, Message message) {
        safeScanActivity.updateCountText(message);
    }

    private void playStepAnimation(Message message) {
        // message.obj must be an Integer step; values other than 1 to 4 fall to default, schedule
        // nothing, and so end the cycle.
        int step = ((Integer) message.obj).intValue();
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.safescan_animation);
        // Each step schedules the next after 666 ms and step 4 schedules step 1, so the animation
        // loops until the 3002 messages are removed.
        switch (step) {
            case 1:
                firstStepIcon.startAnimation(loadAnimation);
                this.handler.sendMessageDelayed(this.handler.obtainMessage(3002, Integer.valueOf(2)), 666);
                return;
            case 2:
                secondStepIcon.startAnimation(loadAnimation);
                this.handler.sendMessageDelayed(this.handler.obtainMessage(3002, Integer.valueOf(3)), 666);
                return;
            case 3:
                thirdStepIcon.startAnimation(loadAnimation);
                this.handler.sendMessageDelayed(this.handler.obtainMessage(3002, Integer.valueOf(4)), 666);
                return;
            case 4:
                fourthStepIcon.startAnimation(loadAnimation);
                this.handler.sendMessageDelayed(this.handler.obtainMessage(3002, Integer.valueOf(1)), 666);
                return;
            default:
                return;
        }
    }

    private void updateCountText(Message message) {
        int count = ((Integer) message.obj).intValue();
        // A count of 1 is the last countdown tick and closes the screen; the text below is still
        // updated afterwards.
        if (count == 1) {
            finishScan();
        }
        String text = getResources().getString(R.string.scan_count, String.valueOf(count));
        // The first run of digits in the formatted string is colored white, for example the count
        // itself when it is the only number; without a match or without countText, nothing is set.
        Matcher matcher = Pattern.compile("[0-9]+").matcher(text);
        if (matcher.find() && this.countText != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), matcher.start(), matcher.end(), 18);
            this.countText.setText(spannableStringBuilder);
        }
    }

    private void updateProgress(Message message) {
        int progress = ((Integer) message.obj).intValue();
        if (this.progressBar != null) {
            // The bar and label show progress plus one, so a value of 99 reads as 100% on a bar
            // whose max is 100.
            this.progressBar.setProgress(progress + 1);
        }
        if (this.percentText != null) {
            this.percentText.setText((progress + 1) + "%");
        }
        // One scan item completes at every 16 percent of progress
        if (progress != 0 && progress % 16 == 0) {
            // progress/16 selects the item: 16 opens background clearing, 32 the net-guard item,
            // and so on up to 96 for pay protection. Multiples past 96 match nothing, and other
            // values skip the switch entirely.
            switch (progress / 16) {
                case 1:
                    openClearBackgroundProcess();
                    // Each case runs its related action first, then marks its list item as on.
                    this.clearBackgroundItem.updateState(true);
                    return;
                case 2:
                    openNetGuardPay();
                    this.netGuardPayItem.updateState(true);
                    return;
                case 3:
                    openCheatPay();
                    this.cheatPayItem.updateState(true);
                    return;
                case 4:
                    openUrlVerify();
                    this.urlProtectItem.updateState(true);
                    return;
                case 5:
                    openDownloadVerify();
                    this.downloadProtectItem.updateState(true);
                    return;
                case 6:
                    openPayVerify();
                    this.payProtectItem.updateState(true);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.safescan_content);
        this.activityType = 3;
        // initViews ends by starting the scan, so every view field is bound before the task is
        // launched.
        initViews();
    }

    public void showScanResult(boolean isSafe) {
        this.firstStepIcon.setVisibility(View.GONE);
        this.secondStepIcon.setVisibility(View.GONE);
        this.thirdStepIcon.setVisibility(View.GONE);
        this.fourthStepIcon.setVisibility(View.GONE);
        // Stops the step animation and any earlier countdown before the verdict is shown.
        removePendingMessages();
        // isSafe picks the icon, the status text, the button label and the button color together.
        this.statusIcon.setImageResource(isSafe ? R.drawable.safescan_result_ok : R.drawable.safescan_result_danger);
        this.statusText.setText(isSafe ? R.string.safe_scan_finished_text : R.string.safe_scan_finished_hint_text);
        this.actionButton.setText(isSafe ? R.string.safe_scan_finished_complete : R.string.safe_scan_set_now);
        this.actionButton.setTextColor(isSafe ? getResources().getColor(R.color.reset_negative_color) : getResources().getColor(R.color.category_title_color));
        if (this.fromGuidePage) {
            findViewById(R.id.safe_protect_tip).setVisibility(View.VISIBLE);
            // Countdown ticks are 3 now, 2 after 1 s and 1 after 2 s; updateCountText closes the
            // screen on the tick of 1.
            this.handler.sendMessage(this.handler.obtainMessage(3003, Integer.valueOf(3)));
            this.handler.sendMessageDelayed(this.handler.obtainMessage(3003, Integer.valueOf(2)), 1000);
            this.handler.sendMessageDelayed(this.handler.obtainMessage(3003, Integer.valueOf(1)), 2000);
        }
    }

    /**
     * Clears only messages 3002 and 3003; any other pending messages on the handler stay queued.
     */
    private void removePendingMessages() {
        this.handler.removeMessages(3002);
        this.handler.removeMessages(3003);
    }

    private void initViews() {
        // Read first, because showScanResult and finishScan both branch on this flag.
        this.fromGuidePage = getIntent().getBooleanExtra("extra_from_guidepage", false);
        this.statusText = (TextView) findViewById(R.id.safe_add_shortcut_hint);
        this.actionButton = (Button) findViewById(R.id.safe_set_btn);
        this.actionButton.setOnClickListener(this);
        this.percentText = (TextView) findViewById(R.id.progress_percent);
        this.countText = (TextView) findViewById(R.id.progress_count);
        this.firstStepIcon = (ImageView) findViewById(R.id.step_item_a_icon);
        this.secondStepIcon = (ImageView) findViewById(R.id.step_item_b_icon);
        this.thirdStepIcon = (ImageView) findViewById(R.id.step_item_c_icon);
        this.fourthStepIcon = (ImageView) findViewById(R.id.step_item_d_icon);
        this.statusIcon = (ImageView) findViewById(R.id.safe_scan_status_icon);
        initProgressBar();
        initClearBackgroundItem();
        initNetGuardPayItem();
        initCheatPayItem();
        initUrlProtectItem();
        initDownloadProtectItem();
        initPayProtectItem();
        // Starting the scan last keeps it from running before the progress bar and list items are
        // bound.
        startScan();
    }

    private void initProgressBar() {
        this.progressBar = (ProgressBar) findViewById(R.id.safescan_progress);
        // A max of 100 matches the percent label, which updateProgress sets to progress plus one.
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
    }

    private void startScan() {
        new SafeScanTask(this).execute(new Void[]{null});
    }

    private void openPayVerify() {
        CrashLogger.debug("SafeScanActivity", "openPayVerify");
    }

    private void openDownloadVerify() {
        CrashLogger.debug("SafeScanActivity", "openDownloadVerify");
    }

    private void openUrlVerify() {
        CrashLogger.debug("SafeScanActivity", "openUrlVerify");
        BrowserSettings.getInstance().setUrlVerifyEnabled(true);
    }

    private void openCheatPay() {
        CrashLogger.debug("SafeScanActivity", "openCheatPay");
    }

    private void openNetGuardPay() {
        CrashLogger.debug("SafeScanActivity", "openNetGuardPay");
        // Acts only when the safe service is ready, the same check initNetGuardPayItem uses to
        // hide this item.
        if (SafeServiceManager.getInstance().isServiceReady(this)) {
            SafeServiceManager.getInstance().ensureFeature(this, true, false);
        }
    }

    private void openClearBackgroundProcess() {
        CrashLogger.debug("SafeScanActivity", "openclearbackgroundProcess");
        BrowserUtils.killBackgroundApps(this);
    }

    private void initPayProtectItem() {
        this.payProtectItem = (SafeScanListItem) findViewById(R.id.safe_scan_payprotect);
        this.payProtectItem.setTitle(R.string.safe_scan_payprotect);
    }

    private void initDownloadProtectItem() {
        this.downloadProtectItem = (SafeScanListItem) findViewById(R.id.safe_scan_downloadprotect);
        this.downloadProtectItem.setTitle(R.string.safe_scan_downloadprotect);
    }

    private void initUrlProtectItem() {
        this.urlProtectItem = (SafeScanListItem) findViewById(R.id.safe_scan_urlprotect);
        this.urlProtectItem.setTitle(R.string.safe_scan_urlprotect);
    }

    private void initCheatPayItem() {
        this.cheatPayItem = (SafeScanListItem) findViewById(R.id.safe_scan_cheatpayprotect);
        this.cheatPayItem.setTitle(R.string.safe_scan_cheatpayprotect);
    }

    private void initNetGuardPayItem() {
        boolean isServiceReady = SafeServiceManager.getInstance().isServiceReady(this);
        this.netGuardPayItem = (SafeScanListItem) findViewById(R.id.safe_scan_netguard_pay);
        this.netGuardPayItem.setTitle(R.string.safe_scan_netguard_pay);
        // The item is hidden, not removed, when the service is not ready; updateProgress still
        // marks it at 32 percent.
        this.netGuardPayItem.setVisibility(isServiceReady ? View.VISIBLE : View.GONE);
    }

    private void initClearBackgroundItem() {
        this.clearBackgroundItem = (SafeScanListItem) findViewById(R.id.safe_scan_clear_background);
        this.clearBackgroundItem.setTitle(R.string.safe_scan_clear_background);
    }

    private void finishScan() {
        if (!this.finished) {
            this.finished = true;
            if (this.fromGuidePage) {
                // When opened from the guide page, finishing opens BrowserActivity before this
                // activity closes.
                startActivity(new Intent(this, BrowserActivity.class));
            }
            this.handler.removeCallbacks(null);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.safe_set_btn:
                finishScan();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when the service reports ready. It then drops pending animation and
        // countdown messages, so none act on this destroyed activity's views.
        if (SafeServiceManager.getInstance().isServiceReady(this)) {
            SafeServiceManager.getInstance().unbindSafeService(this);
        }
        removePendingMessages();
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Back is handled on key up and always consumed; it goes through finishScan, so the
        // guide-page path still opens the browser.
        return i == KeyEvent.KEYCODE_BACK ? onBackKeyPressed() : super.onKeyUp(i, keyEvent);
    }

    private boolean onBackKeyPressed() {
        finishScan();
        return true;
    }

    @Override
    public void applyThemeFromPrefs() {
        super.applyThemeFromPrefs();
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int themeId, String themeName) {
        super.onThemeModeChanged(nightMode, themeId, themeName);
        // Night colors are reapplied on every theme change; applyNightColors needs statusText and
        // actionButton, which initViews binds.
        applyNightColors(nightMode);
        CrashLogger.info("SafeScanActivity", "isNightMode = " + nightMode);
    }

    private void applyNightColors(boolean nightMode) {
        findViewById(R.id.safe_protect_scaning_layout).setBackgroundColor(nightMode ? getResources().getColor(R.color.blank_page_guide_imge_bg_night) : getResources().getColor(R.color.blank_page_guide_imge_bg_day));
        findViewById(R.id.safe_protect_scan_top_bar).setBackgroundResource(nightMode ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        findViewById(R.id.safe_protect_preview_bg).setBackgroundResource(nightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        this.statusText.setTextColor(nightMode ? getResources().getColor(R.color.night_common_text) : getResources().getColor(R.color.safe_grey_text));
        this.actionButton.setBackgroundResource(nightMode ? R.drawable.dialog_blue_bg_selector_night : R.drawable.dialog_blue_bg_selector);
        this.actionButton.setTextColor(nightMode ? getResources().getColor(R.color.night_common_text) : getResources().getColor(R.color.text_bar_color));
    }
}
