package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Saves and applies the brightness chosen in the dialog's brightness view.
 */
public final class EncodingConfirmClickListener implements DialogInterface.OnClickListener {

    final BrightnessPopupView popupView;
    final Context context;

    public EncodingConfirmClickListener(BrightnessPopupView popupView, Context context) {
        this.popupView = popupView;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popupView.saveAndApply();
        dialog.dismiss();
    }
}
