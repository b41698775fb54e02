/*
 * Handles the outcome of the reward request. onResult runs the optional Runnable. onSuccess with a
 * non-null result shows a reward dialog, whose OK button also runs that Runnable, and records the
 * current qid as the rewarded account.
 */
package unnamed;

import android.content.Context;
import com.qihoo.browser.R;

final class RewardCallback implements ResultCallback<ProgressResponse> {
    final Runnable callback;
    final Context context;

    RewardCallback(Runnable callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResult(int resultCode, ProgressResponse result) {
        if (this.callback != null) {
            this.callback.run();
        }
    }

    @Override
    public void onSuccess(ProgressResponse result) {
        if (result != null) {
            BaseDialog dialog = new BaseDialog(this.context);
            dialog.setTitle(R.string.reward_callback_dialog_title);
            dialog.setMessageRes(R.string.reward_callback_message);
            dialog.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new RewardDialogListener(this));
            dialog.show();
            // Stored right after showing the dialog, without waiting for the user to press the
            // button.
            BrowserSettings.getInstance().setRewardAccount(SyncConfig.getInstance().getQid());
        }
    }
}
