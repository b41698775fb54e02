package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;

public class PromptDialogClickListener implements DialogInterface.OnClickListener {
    final FreeCenterActivity activity;

    public PromptDialogClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss only; the activity is neither finished nor changed.
        dialog.dismiss();
    }
}
