package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.browser.R;

/** Hands a click on one of BaseDialog's three buttons to the listener set for that button. */
final class DialogButtonClickListener implements View.OnClickListener {

    final BaseDialog dialog;

    DialogButtonClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dlg_positive && dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else if (id == R.id.dlg_negative && dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else if (id == R.id.dlg_neutral && dialog.neutralListener != null) {
            dialog.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
