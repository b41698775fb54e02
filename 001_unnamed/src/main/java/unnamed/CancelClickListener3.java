package unnamed;

import android.content.DialogInterface;

/**
 * Cancel on the download dialog. Dismissing it triggers DialogDismissListener2, which clears the
 * field.
 */
class CancelClickListener3 implements DialogInterface.OnClickListener {
    final OpenedTaskFragment fragment;

    CancelClickListener3(OpenedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(fragment.getActivity(), "Activity_card_cancel_Click");
        fragment.actionDialog.dismiss();
    }
}
