package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Any message marks 100% and confirms through the callback, if one is still set.
 */
class DismissHandler extends Handler {
    final LoadingDialog3 mDialog;

    DismissHandler(LoadingDialog3 loadingDialog) {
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
