package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.activity.FreeDetailActivity;

/**
 * Cancel button: it only dismisses the dialog and changes nothing on the activity.
 */
public class DetailCancelDialogListener implements DialogInterface.OnClickListener {
    final FreeDetailActivity activity;

    public DetailCancelDialogListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
