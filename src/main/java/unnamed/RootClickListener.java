package unnamed;

import android.view.View;

class RootClickListener implements View.OnClickListener {
    final InstallResultPopup owner;

    RootClickListener(InstallResultPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openApp();
    }
}
