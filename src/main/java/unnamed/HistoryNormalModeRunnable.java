/*
 * When run, restores a HistoryActivity's title bar and bottom controls from edit mode to normal
 * mode. The left panel is shown, the right panel hidden, and the back button gets its arrow back
 * and the tag "back".
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.R;

public class HistoryNormalModeRunnable implements Runnable {

    final HistoryActivity activity;

    public HistoryNormalModeRunnable(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HistoryActivity.getLeftPanel(activity).setVisibility(View.VISIBLE);
        HistoryActivity.getRightPanel(activity).setVisibility(View.GONE);
        HistoryActivity.getBottomButton(activity).setVisibility(View.GONE);
        HistoryActivity.getBackButton(activity).setVisibility(View.VISIBLE);
        // The back-arrow drawable follows the theme's night-mode setting each time this runs.
        HistoryActivity.getBackButton(activity).setBackgroundResource(ThemeManager.getInstance().isNightMode() ?
                R.drawable.selector_back_title_dark : R.drawable.selector_back_title);
        HistoryActivity.getBackButton(activity).setText("");
        HistoryActivity.getBackButton(activity).setTag("back");
        HistoryActivity.getActionButton(activity).setVisibility(View.GONE);
        // Delete is always enabled here, unlike in edit mode where it depends on the selection
        // count, and its label returns to clearing the history.
        HistoryActivity.getDeleteButton(activity).setEnabled(true);
        HistoryActivity.getEditButton(activity).setText(R.string.history_edit);
        HistoryActivity.getDeleteButton(activity).setText(R.string.clear_history);
    }
}
