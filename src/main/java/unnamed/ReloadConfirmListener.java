/*
 * Dialog button handler that sends a fixed command code with true to the current activity, reloads
 * the held web view if there is one, and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class ReloadConfirmListener implements DialogInterface.OnClickListener {

    final BrowserWebView view;

    public ReloadConfirmListener(BrowserWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppGlobals.currentActivity.invoke(66387972, new Object[]{ Boolean.valueOf(true) });
        if (view != null) {
            // Any exception from reload is swallowed, so the dialog still closes.
            try {
                view.reload();
            } catch (Exception e) {

            };
        }
        dialog.dismiss();
    }
}
