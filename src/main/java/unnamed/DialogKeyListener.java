/*
 * Attached to the progress dialog by AuthDialog.onCreate. Any key event, down or up and for any
 * key, cancels the authorization, and returning false leaves the event unconsumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final AuthDialog dialog;

    DialogKeyListener(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        this.dialog.cancelAuth();
        return false;
    }
}
