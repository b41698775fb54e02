package unnamed;

import android.content.DialogInterface;

class CompletedTaskShareClickListener
        implements android.content.DialogInterface.OnClickListener {

    final CompletedTaskFragment fragment;

    CompletedTaskShareClickListener(

            CompletedTaskFragment completedtaskfragment) {
        super();
        fragment = completedtaskfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        UmengEventManager.getInstance().onEvent(fragment.getActivity(), "Activity_share_Click");
        FreeTrafficManager.getInstance().setShareState(2);
        ShareUtil2.showDialog(fragment.getActivity(), true, BrowserSettings.getInstance().getShareContent(), "from_list");
        dialoginterface.dismiss();
    }
}
