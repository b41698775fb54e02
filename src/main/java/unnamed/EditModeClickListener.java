/*
 * Two-step button: while the primary label is the default, a tap relabels both buttons, shows the
 * secondary button and switches to the finished state; once the label has changed, a tap deletes
 * the selected downloads.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadActivity;

public class EditModeClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    public EditModeClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(DownloadActivity.isPrimaryLabelDefault(this.activity)) {
            DownloadActivity.getPrimaryButton(this.activity).setText(R.string.edit_mode_click_listener);
            DownloadActivity.getSecondaryButton(this.activity).setText(R.string.edit_mode_click_listener_3);
            DownloadActivity.getSecondaryButton(this.activity).setVisibility(View.VISIBLE);
            this.activity.showFinishedState();
            return;
        }

        DownloadActivity.getAdapter(this.activity).deleteSelected();
    }
}
