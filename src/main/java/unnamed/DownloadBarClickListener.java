/*
 * Click handler for the download bar label that records a click event by name and then opens
 * DownloadActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.download.ui.DownloadActivity;

class DownloadBarClickListener implements View.OnClickListener {
    final DownloadBar owner;

    DownloadBarClickListener(DownloadBar downloadBar) {
        owner = downloadBar;
    }

    @Override
    public void onClick(View view) {
        // The event call comes before the context check, so it runs even when the context is null
        // and no screen opens.
        UmengEventManager.getInstance().onEvent(owner.context, "Bottombar_bottom_menu_Download_Finish");
        if (owner.context != null) {
            owner.context.startActivity(new Intent(owner.context, DownloadActivity.class));
        }
    }
}
