package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeCenterActivity;

public class DismissDialogClickListener3 implements DialogInterface.OnClickListener {
    final FreeCenterActivity activity;

    public DismissDialogClickListener3(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses the dialog; the held activity is not used here.
        dialog.dismiss();
    }
}
