/*
 * Denies the stored origin geolocation access through the WebView callback and then dismisses the
 * dialog. The check box state is passed as the retain flag, so a checked box makes the denial
 * persist.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.widget.CheckBox;

public final class GeoPermissionDenyListener implements DialogInterface.OnClickListener {

    final GeolocationPermissions.Callback callback;

    final String origin;

    final CheckBox checkBox;

    public GeoPermissionDenyListener(GeolocationPermissions.Callback callback, String origin, CheckBox checkBox) {
        this.callback = callback;
        this.origin = origin;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.invoke(origin, false, checkBox.isChecked());
        dialog.dismiss();
    }
}
