/*
 * Button handler whose only action is calling showIdleState(true) on the download activity.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.download.ui.DownloadActivity;

public class EnterEditModeClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    public EnterEditModeClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showIdleState(true);
    }
}
