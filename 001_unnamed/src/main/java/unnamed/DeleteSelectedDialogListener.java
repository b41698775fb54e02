package unnamed;

import com.qihoo.browser.activity.HistoryActivity;

/**
 * Told when the history delete dialog has deleted the rows of its where-clause (the content
 * observer then reloads the list): the screen leaves edit mode.
 */
public class DeleteSelectedDialogListener implements BooleanCallback {
    final HistoryActivity activity;

    public DeleteSelectedDialogListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        activity.exitEditMode();
    }
}
