package unnamed;

import android.content.Context;

/**
 * The free-traffic screens' waiting dialog: ProgressDialog (progress icon, message, close button)
 * set up with the names those screens call.
 */
public class WaitingDialog extends ProgressDialog {

    public WaitingDialog(Context context) {
        super(context);
    }

    public void setMessageRes(int resId) {
        setMessageText(resId);
    }

    public void setMessage(int resId) {
        setMessageText(resId);
    }

    /** Whether the back key closes the dialog. */
    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Whether the user may close the dialog himself (its close button). */
    public void setAutoDismiss(boolean autoDismiss) {
        setCloseVisible(autoDismiss);
    }

    /** Style 1 is the compact dialog with the newer progress icons. */
    public void setLoadingType(int type) {
        setCompactWidth(type);
    }

    public void setProgressStyle(int style) {
        setCompactWidth(style);
    }

    /** Applies the current theme (the argument is the settings' dialog style). */
    public void setTheme(int style) {
        refreshTheme(ThemeManager.getInstance().isNightMode());
    }

    public void setDialogStyle(int style) {
        refreshTheme(ThemeManager.getInstance().isNightMode());
    }

    public void setNightMode(boolean nightMode) {
        refreshTheme(nightMode);
    }
}
