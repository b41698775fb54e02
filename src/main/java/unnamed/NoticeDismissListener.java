/*
 * When the notice dialog closes while the app state is not ready, shows a toast built from a
 * format string. The word filled into the string depends on whether the anchor view is hidden.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class NoticeDismissListener implements DialogInterface.OnDismissListener {
    final FreeBindPhoneActivity activity;
    final View anchorView;

    public NoticeDismissListener(FreeBindPhoneActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!AppState.isReady()) {
            // A GONE anchor selects the first literal word; visible or invisible selects the
            // second.
            String msg = this.anchorView.getVisibility() == View.GONE ?
                    String.format(this.activity.getResources().getString(R.string.single_sim_operator_select_text), "联网") :
                    String.format(this.activity.getResources().getString(R.string.single_sim_operator_select_text), "卡槽");
            ToastManager.getInstance().show(this.activity, msg);
        }
    }
}
