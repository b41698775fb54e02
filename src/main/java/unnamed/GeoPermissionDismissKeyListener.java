/*
 * Key listener for the geolocation prompt that reports a denial through the callback when the back
 * key arrives, with the check box state deciding whether that denial is retained.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.widget.CheckBox;

public final class GeoPermissionDismissKeyListener implements DialogInterface.OnKeyListener {

    final GeolocationPermissions.Callback callback;

    final String origin;

    final CheckBox checkBox;

    public GeoPermissionDismissKeyListener(GeolocationPermissions.Callback callback, String origin, CheckBox checkBox) {
        this.callback = callback;
        this.origin = origin;
        this.checkBox = checkBox;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Leaving the dialog with the back key counts as a denial
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callback.invoke(origin, false, checkBox.isChecked());
        }
        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs
        // and closes it.
        return false;
    }
}
