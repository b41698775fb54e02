package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;

public class ReminderDialogClickListener implements DialogInterface.OnClickListener {
    final FreeCenterActivity activity;

    public ReminderDialogClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing the dialog is the only effect; the held activity is untouched.
        dialog.dismiss();
    }
}
