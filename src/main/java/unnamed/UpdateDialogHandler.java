/*
 * Handler that acts only on message 10010. It unpacks an array holding, in this order, a context,
 * a manual flag and the update info, and shows the update dialog. The dialog flag is true when the
 * request was manual or the update is mandatory. An array in another order fails with a
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.dialog.DialogUtil;

public class UpdateDialogHandler extends Handler {
    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 10010) {
            Object[] array = (Object[]) msg.obj;
            Context context = (Context) array[0];
            boolean manual = (Boolean) array[1];
            UpdateInfo updateInfo = (UpdateInfo) array[2];
            DialogUtil.buildUpdateDialog(context, updateInfo, manual || updateInfo.mandatory).show();
        }
    }

}
