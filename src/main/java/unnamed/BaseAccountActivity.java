package unnamed;

import android.view.View;

import com.qihoo.browser.R;

/**
 * Base of the screens that show or change the account's settings (settings pages, the user
 * center, free-traffic and PC-message pages).
 */
public class BaseAccountActivity extends BaseActivity {

    /** The view that carries the page background; null when the screen has none. */
    protected View getThemeRootView() {
        return null;
    }

    /** The screen's title bar; null when the screen has none. */
    protected View getTitleBar() {
        return null;
    }

    /** Redraws the summaries of the screen's preferences; run on every resume. */
    protected void updateSummaries() {
    }

    /** Redraws the screen's switches from the stored settings; run on every resume. */
    protected void refreshState() {
    }

    /** Redraws the screen's own views from the stored settings; run on every resume. */
    protected void refreshViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
        refreshViews();
        updateSummaries();
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int currentThemeId, String currentThemePackage) {
        super.onThemeModeChanged(isNightMode, currentThemeId, currentThemePackage);
        View root = getThemeRootView();
        if (root != null) {
            root.setBackgroundResource(isNightMode ? R.color.setting_bg_night : R.color.setting_bg);
        }
        View titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setBackgroundColor(getResources().getColor(isNightMode ? R.color.tab_btn_night_bg_frame : R.color.nightmode_bg_zone_title));
        }
    }
}
