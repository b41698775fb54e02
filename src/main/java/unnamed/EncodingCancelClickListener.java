package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

/**
 * Leaves the brightness dialog without saving: the stored night mode and brightness are applied
 * again.
 */
public final class EncodingCancelClickListener implements DialogInterface.OnClickListener {

    final Context context;

    public EncodingCancelClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.showWebSettings(context);
        dialog.dismiss();
    }
}
