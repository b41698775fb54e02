/*
 * Clears the fragment's actionDialog reference when the dialog closes, so the next item click may
 * build a fresh dialog.
 */
package unnamed;

import android.content.DialogInterface;

class CompletedTaskDismissListener
        implements android.content.DialogInterface.OnDismissListener {

    final CompletedTaskFragment fragment;

    CompletedTaskDismissListener(

            CompletedTaskFragment completedtaskfragment) {
        super();
        fragment = completedtaskfragment;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        fragment.actionDialog = null;
    }
}
