/*
 * Handler that, on any message, sets the loading dialog's progress text to 100% and then fires the
 * dialog's confirm callback if one is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final ReaderPluginLoadingDialog mDialog;

    DismissHandler(ReaderPluginLoadingDialog loadingDialog) {
        mDialog = loadingDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        mDialog.mProgressText.setText("100%");
        if (mDialog.mCallback != null) {
            mDialog.mCallback.onConfirm();
        }
    }
}
