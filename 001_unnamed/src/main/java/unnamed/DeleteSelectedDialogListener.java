package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.HistoryActivity;

/**
 * Confirm button of the history delete dialog: the dialog has deleted the rows of its where-clause
 * (the content observer then reloads the list); this leaves edit mode and closes the dialog.
 */
public class DeleteSelectedDialogListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;

    public DeleteSelectedDialogListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitEditMode();
        dialog.dismiss();
    }
}
