/*
 * Dialog button listener that records a cancel-click analytics event against the fragment's
 * activity and then dismisses the dialog, nothing more.
 */
package unnamed;

import android.content.DialogInterface;

class AbolishClickListener implements DialogInterface.OnClickListener {
    final OpenedTaskFragment fragment;

    AbolishClickListener(OpenedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(fragment.getActivity(), "Activity_failure_abolish_Click");
        dialog.dismiss();
    }
}
