/*
 * Returns from the detail screen to the browser when the browser is flagged active; otherwise it
 * simply finishes the detail screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FreeDetailActivity;

public class DetailBackToBrowserClickListener implements View.OnClickListener {
    final FreeDetailActivity activity;

    public DetailBackToBrowserClickListener(FreeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BrowserActivity.isActive) {
            activity.startActivity(new Intent(activity, BrowserActivity.class));
            // Passing zero for both animations suppresses the transition, so the switch to the
            // browser shows no slide.
            activity.overridePendingTransition(0, 0);
            FreeDetailActivity.setResultCode(activity, 4);
            activity.finish();
            // The pending code is reset only after finish has been called, which leaves result
            // code 4 as the one recorded for this exit.
            FreeDetailActivity.setPendingResultCode(activity, 0);
        } else {
            activity.finish();
        }
    }
}
