/*
 * Shows six clear-data checkboxes, restores their checked states from stored options, and applies
 * day or night colours. Tapping the clear button runs confirmClear, which shows a toast when
 * nothing is ticked and otherwise opens a confirmation dialog whose listeners receive this
 * activity. The static startClearing leads to clearSelectedData, which animates every ticked box
 * and starts ClearTraceTask. The box fields and the handler are reached from outside only through
 * the static getters, so initViews must have run before any of them is used.
 */
package com.qihoo.browser.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.view.CheckBoxPrefWithAnimation;

import unnamed.AppGlobals;
import unnamed.BaseActivity;
import unnamed.BaseDialog;
import unnamed.ClearTraceCancelListener;
import unnamed.ClearTraceConfirmListener;
import unnamed.ClearTraceTask;
import unnamed.ClearTraceHandler;
import unnamed.ThemeManager;
import unnamed.ThemeModeListener;
import unnamed.ToastManager;

/**
 * Screen with six clear-data options. The clear button checks the selection, asks for
 * confirmation, and clearSelectedData then starts ClearTraceTask.
 */
public class ClearTraceActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * The six boxes keep a fixed order (history, browsing, cache, form, cookie, permission), which
     * both initViews and clearSelectedData use to match box i with stored option i.
     */
    private CheckBoxPrefWithAnimation historyBox;
    private CheckBoxPrefWithAnimation browsingBox;
    private CheckBoxPrefWithAnimation cacheBox;
    private CheckBoxPrefWithAnimation formBox;
    private CheckBoxPrefWithAnimation cookieBox;
    private CheckBoxPrefWithAnimation permissionBox;
    private ViewGroup checkContainer;
    private Button clearButton;


    /**
     * Created with the activity itself; onDestroy removes its pending message 4001 so that message
     * stays out of the queue once the screen is gone.
     */
    private Handler handler = new ClearTraceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clear_trace);
        initViews();
        // Theme is applied after initViews because applyTheme passes the box fields to
        // applyThemeToItems, and those fields are null until initViews has run.
        applyTheme(AppGlobals.getSharedManager().isNightMode());
    }

    private void applyTheme(boolean isNight){
        findViewById(R.id.header_layout).setBackgroundResource(isNight ? R.color.safe_protect_scan_top_bar_bg_color_on : R.color.safe_protect_scan_top_bar_bg_color);
        ((TextView) findViewById(R.id.title_view)).setTextColor(isNight ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) :  getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        findViewById(R.id.back_button).setBackgroundResource(isNight ? R.drawable.safe_center_browser_back_bg_night : R.drawable.safe_center_browser_back_bg);
        findViewById(R.id.content_layout).setBackgroundColor(isNight ? getResources().getColor(R.color.apply_theme_content_layout_bg_color_2) : getResources().getColor(R.color.apply_theme_content_layout_bg_color));
        findViewById(R.id.title_bar).setBackgroundResource(isNight ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        applyThemeToItems(isNight, historyBox,browsingBox,cacheBox,formBox, cookieBox, permissionBox);
    }
    /**
     * Each box receives the night flag together with the current theme id and name from
     * ThemeManager; the varargs form lets applyTheme pass all six boxes in one call.
     */
    private void applyThemeToItems(boolean night, ThemeModeListener...themeModeListeners ){
        for (ThemeModeListener l : themeModeListeners)
            l.onThemeModeChanged(night, ThemeManager.getInstance().getThemeId(), ThemeManager.getInstance().getThemeName());
    }

    private void initViews() {

        findViewById(R.id.back_button).setOnClickListener(this);

        ((TextView) findViewById(R.id.title_view)).setText(R.string.clear_trace_title_view);

        checkContainer = (ViewGroup)findViewById(R.id.checkbox_container);
        clearButton = (Button)findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);

        // These set titles and defaults; the first, second and sixth boxes start ticked, but the
        // loop below overwrites every state with the stored options, so those defaults only last
        // until then.
        initFirstCheckBox();
        initSecondCheckBox();
        initThirdCheckBox();
        initFourthCheckBox();
        initFifthCheckBox();
        initSixthCheckBox();

        // The stored array is read at indexes 0 to 5 in box order, so it must hold at least six
        // entries.
        boolean[] clearHistoryIsChecked = AppGlobals.getSharedManager().getClearTraceOptions(this);
        CheckBoxPrefWithAnimation[] checkBoxPrefWithAnimations = new CheckBoxPrefWithAnimation[] {historyBox, browsingBox, cacheBox, formBox,
                cookieBox, permissionBox};
        for (int i = 0; i < checkBoxPrefWithAnimations.length; i++) {
            checkBoxPrefWithAnimations[i].setChecked(clearHistoryIsChecked[i]);
        }
        //hide the last checkbox divider
        ((CheckBoxPrefWithAnimation)checkContainer.getChildAt(checkContainer.getChildCount() - 1)).hideDivider();
    }

    private void initFifthCheckBox() {
        cookieBox = (CheckBoxPrefWithAnimation)findViewById(R.id.fifth_checkbox);
        cookieBox.setTitle(R.string.clear_trace_fifth_check_box_title);
    }

    private void initThirdCheckBox() {
        cacheBox = (CheckBoxPrefWithAnimation)findViewById(R.id.third_checkbox);
        cacheBox.setTitle(R.string.clear_trace_third_check_box_title);
    }

    private void initFourthCheckBox() {
        formBox = (CheckBoxPrefWithAnimation)findViewById(R.id.fourth_checkbox);
        formBox.setTitle(R.string.clear_trace_fourth_check_box_title);
    }

    private void initSecondCheckBox() {
        browsingBox = (CheckBoxPrefWithAnimation)findViewById(R.id.second_checkbox);
        browsingBox.setTitle(R.string.clear_trace_second_check_box_title);
        browsingBox.setChecked(true);
    }

    private void initFirstCheckBox() {
        historyBox = (CheckBoxPrefWithAnimation)findViewById(R.id.first_checkbox);
        historyBox.setTitle(R.string.clear_trace_first_check_box_title);
        historyBox.setChecked(true);
    }

    private void initSixthCheckBox() {
        permissionBox = (CheckBoxPrefWithAnimation)findViewById(R.id.sixth_checkbox);
        permissionBox.setTitle(R.string.clear_trace_sixth_check_box_title);
        permissionBox.setChecked(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_btn:
                confirmClear();
                break;
            case R.id.back_button:
                finish();
                break;
        }

    }

    /**
     * True when at least one of the six boxes is ticked; confirmClear uses it to stop an empty
     * clear before any dialog is shown.
     */
    private boolean hasCheckedItem() {

        boolean hasChecked = historyBox.isChecked() || browsingBox.isChecked()
                || formBox.isChecked() || cookieBox.isChecked() || cacheBox.isChecked() || permissionBox.isChecked();

        return hasChecked;

    }

    /**
     * hideStatus runs on every box first so a status left from a previous clear is removed; only
     * ticked boxes then start their cleaning animation. The task receives this activity and is
     * executed with a single null argument.
     */
    private void clearSelectedData(){

        CheckBoxPrefWithAnimation[] checkBoxPrefWithAnimations = new CheckBoxPrefWithAnimation[] {historyBox, browsingBox, cacheBox, formBox,
                cookieBox, permissionBox};
        for (int i = 0; i < checkBoxPrefWithAnimations.length; i++) {
            checkBoxPrefWithAnimations[i].hideStatus();
            if (checkBoxPrefWithAnimations[i] != null && checkBoxPrefWithAnimations[i].isChecked()) {
                checkBoxPrefWithAnimations[i].showCleaningAnimation();
            }
        }

        ClearTraceTask clearTaskAsyncTask = new ClearTraceTask(this);
        clearTaskAsyncTask.execute(new Void[] {null});
    }

    /**
     * With nothing ticked, a toast asks the user to pick items and no dialog opens. Otherwise the
     * dialog's clear and cancel buttons get listeners holding this activity; clearing itself does
     * not start here.
     */
    private void confirmClear(){

        if (!hasCheckedItem()) {
            ToastManager.getInstance().show(this, "请选择清理项");
            return ;
        }

        BaseDialog normalDialog = new BaseDialog(this);
        normalDialog.setTitle("清除数据");
        normalDialog.setMessage("确定清除所选数据？");
        normalDialog.setPositiveButtonHtml("清除",
                -1,
                new ClearTraceConfirmListener(this));
        normalDialog.setNegativeButtonHtml("取消",
                new ClearTraceCancelListener(this));
        normalDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any queued message with code 4001 from this activity's handler after the base
        // teardown.
        handler.removeMessages(4001);
    }

    @Override
    public void applyThemeFromPrefs() {
        super.applyThemeFromPrefs();
    }

    /**
     * These static getters expose the private boxes and the handler to other classes, which pass
     * the activity in explicitly.
     */
    public static CheckBoxPrefWithAnimation getHistoryBox(ClearTraceActivity activity) {
        return activity.historyBox;
    }

    public static CheckBoxPrefWithAnimation getBrowsingBox(ClearTraceActivity activity) {
        return activity.browsingBox;
    }

    public static CheckBoxPrefWithAnimation getCacheBox(ClearTraceActivity activity) {
        return activity.cacheBox;
    }

    public static CheckBoxPrefWithAnimation getFormBox(ClearTraceActivity activity) {
        return activity.formBox;
    }

    public static CheckBoxPrefWithAnimation getCookieBox(ClearTraceActivity activity) {
        return activity.cookieBox;
    }

    public static CheckBoxPrefWithAnimation getPermissionBox(ClearTraceActivity activity) {
        return activity.permissionBox;
    }

    public static Handler getHandler(ClearTraceActivity activity) {
        return activity.handler;
    }

    /**
     * Static entry to the private clearSelectedData, so code outside the class can start the
     * clear.
     */
    public static void startClearing(ClearTraceActivity activity) {
        activity.clearSelectedData();
    }
}
