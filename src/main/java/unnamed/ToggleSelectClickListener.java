/*
 * Acts only in edit mode: if the pause label is showing it calls hideKeyboard, otherwise it
 * returns the screen to normal mode; outside edit mode a tap does nothing.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.download.ui.DownloadActivity;

public class ToggleSelectClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    public ToggleSelectClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(DownloadActivity.getAdapter(this.activity).isEditMode()) {
            if(DownloadActivity.isPauseLabelShown(this.activity)) {
                this.activity.hideKeyboard();
                return;
            }

            this.activity.switchToNormalMode();
        }
    }
}
