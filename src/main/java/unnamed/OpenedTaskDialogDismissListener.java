package unnamed;

import android.content.DialogInterface;

/**
 * Clearing actionDialog lets showDownloadDialog create a new dialog next time.
 */
class OpenedTaskDialogDismissListener implements DialogInterface.OnDismissListener {
    final OpenedTaskFragment fragment;

    OpenedTaskDialogDismissListener(OpenedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.actionDialog = null;
    }
}
