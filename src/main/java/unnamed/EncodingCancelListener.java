package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.browser.dialog.DialogUtil;

/**
 * Back or a touch outside the brightness dialog: the stored night mode and brightness are applied
 * again.
 */
public final class EncodingCancelListener implements DialogInterface.OnCancelListener {

    final Context context;

    public EncodingCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogUtil.showWebSettings(context);
    }
}
