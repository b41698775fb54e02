package unnamed;

import android.content.DialogInterface;

/**
 * Cancel on the download dialog. Dismissing it triggers OpenedTaskDialogDismissListener, which clears the
 * field.
 */
class OpenedTaskCancelClickListener implements DialogInterface.OnClickListener {
    final OpenedTaskFragment fragment;

    OpenedTaskCancelClickListener(OpenedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(fragment.getActivity(), "Activity_card_cancel_Click");
        fragment.actionDialog.dismiss();
    }
}
