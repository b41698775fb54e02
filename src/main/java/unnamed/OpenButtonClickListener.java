/*
 * Click handler that opens the installed app through InstallResultPopup.openApp, which also
 * removes the overlay.
 */
package unnamed;

import android.view.View;

class OpenButtonClickListener implements View.OnClickListener {
    final InstallResultPopup owner;

    OpenButtonClickListener(InstallResultPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openApp();
    }
}
