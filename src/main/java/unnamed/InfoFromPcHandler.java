/*
 * Handles two message codes for the PC message screen on the looper it was built with. Code 100
 * logs the lack of network and schedules InfoFromPcDelayedRunnable one second later. Code 200
 * hides the footer text and shows the popup anchored to the action panel. Other codes only reach
 * the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.R;

public class InfoFromPcHandler extends Handler {
    final InfoFromPcActivity activity;

    public InfoFromPcHandler(InfoFromPcActivity ipa) {
        this.activity = ipa;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                Logger.debug("InfoFromPcActivity", "no network");
                // The no-argument Handler binds to the current thread's looper, so the delayed
                // runnable runs on the same thread and receives this handler.
                new Handler().postDelayed(new InfoFromPcDelayedRunnable(this), 1000);
                break;
            case 200:
                activity.footerText.setVisibility(View.INVISIBLE);
                this.activity.showPopupWindow((LinearLayout) activity.findViewById(R.id.action_panel), 0, 1);
                break;
        }
        super.handleMessage(msg);
    }
}
