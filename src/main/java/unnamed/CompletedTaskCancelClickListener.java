package unnamed;

import android.content.DialogInterface;

class CompletedTaskCancelClickListener
        implements android.content.DialogInterface.OnClickListener {

    final CompletedTaskFragment fragment;

    CompletedTaskCancelClickListener(

            CompletedTaskFragment completedtaskfragment) {
        super();
        fragment = completedtaskfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        UmengEventManager.getInstance().onEvent(fragment.getActivity(), "Activity_cancel_Click");
        dialoginterface.dismiss();
    }
}
