/*
 * When run, switches a HistoryActivity's title bar and bottom controls into edit mode. The right
 * panel replaces the left one, and the bottom and action buttons are hidden.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.R;

public class HistoryEditModeRunnable implements Runnable {

    final HistoryActivity activity;

    public HistoryEditModeRunnable(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HistoryActivity.getLeftPanel(activity).setVisibility(View.GONE);
        HistoryActivity.getRightPanel(activity).setVisibility(View.VISIBLE);
        HistoryActivity.getBottomButton(activity).setVisibility(View.GONE);
        HistoryActivity.getBackButton(activity).setTag("checkbox");
        // The back button is tagged "checkbox", and updateBackButtonText gets true for as long as
        // not every item is selected.
        HistoryActivity.updateBackButtonText(activity, !HistoryActivity.getAdapter(activity).isAllSelected());

        // Clearing the background removes the back-arrow drawable that normal mode sets.
        HistoryActivity.getBackButton(activity).setBackgroundDrawable(null);
        HistoryActivity.getActionButton(activity).setVisibility(View.GONE);
        // Delete is enabled only when the selection is non-empty: for example, 0 selected leaves
        // it disabled and 1 selected enables it.
        HistoryActivity.getDeleteButton(activity).setEnabled(HistoryActivity.getAdapter(activity).getSelectedCount() > 0);
        HistoryActivity.getEditButton(activity).setText(R.string.history_all_remove);
        HistoryActivity.getDeleteButton(activity).setText(R.string.cancel_edit_mode);
    }
}
