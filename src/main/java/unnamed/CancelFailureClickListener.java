/*
 * Negative button of the failed-download dialog: records its analytics click event against the
 * fragment's activity and dismisses the dialog without retrying.
 */
package unnamed;

import android.content.DialogInterface;

class CancelFailureClickListener implements DialogInterface.OnClickListener {
    final OpenedTaskFragment fragment;

    CancelFailureClickListener(OpenedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(fragment.getActivity(), "Activity_failure_cancel_Click");
        dialog.dismiss();
    }
}
