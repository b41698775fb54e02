package unnamed;

import android.view.View;

import com.qihoo.browser.activity.HistoryActivity;

public class HistoryEditModeRunnable implements Runnable {

    final HistoryActivity activity;

    public HistoryEditModeRunnable(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HistoryActivity.getNormalTitle(activity).setVisibility(View.GONE);
        HistoryActivity.getEditTitle(activity).setVisibility(View.VISIBLE);
        HistoryActivity.getHintView(activity).setVisibility(View.GONE);
        // The back button's tag is "checkbox" in edit mode and "back" in normal mode, which tells
        // its two roles apart.
        HistoryActivity.getBackButton(activity).setTag("checkbox");
        // Passes the negation of isAllChecked. For example, it passes false when every item is
        // already checked.
        HistoryActivity.setCheckAll(activity, !HistoryActivity.getListAdapter(activity).isAllChecked());

        HistoryActivity.getBackButton(activity).setBackgroundDrawable(null);
        HistoryActivity.getMenuButton(activity).setVisibility(View.GONE);
        // Clear is enabled only while at least one item is checked.
        HistoryActivity.getClearButton(activity).setEnabled(HistoryActivity.getListAdapter(activity).hasChecked());
        HistoryActivity.getEditButton(activity).setText(R.string.history_all_remove);
        HistoryActivity.getClearButton(activity).setText(R.string.cancel_edit_mode);
    }
}
