package unnamed;

import android.content.DialogInterface;

/**
 * Clearing actionDialog lets showDownloadDialog create a new dialog next time.
 */
class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    final OpenedTaskFragment fragment;

    DialogDismissListener2(OpenedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.actionDialog = null;
    }
}
