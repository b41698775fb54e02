/*
 * Shows location progress on the city chooser. Message 1 animates a loading text by adding dots
 * and reposting itself every 500 ms; message 0 is the result posted by LocationCallback2, which
 * stops the loading helper and shows either the formatted location or a failure text and toast.
 * Every incoming message first removes pending message 1, and only message 1 reposts it, so a
 * result ends the animation loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.qihoo.browser.activity.CityChooseActivity;
import com.qihoo.browser.R;

public class LocationHandler2 extends Handler {

    final CityChooseActivity activity;

    public LocationHandler2(CityChooseActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Cancelling pending ticks first keeps at most one tick queued and lets a result stop the
        // animation.
        removeMessages(1);
        switch (msg.what) {
            case 0:
                // Location result: arg1 is 0 on success, 1 on failure
                CityChooseActivity.getLoadingHelper(this.activity).stop();
                if (msg.arg1 == 0) {
                    AMapLocation aMapLocation = (AMapLocation) msg.obj;
                    CityChooseActivity.getLocationText(this.activity).setText(LocationFormatter.format(aMapLocation));
                } else if (msg.arg1 == 1) {
                    CityChooseActivity.getLocationText(this.activity).setText(R.string.location_failed);
                    // The duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.activity, R.string.location_failed, 0).show();
                }
                // The activity is notified after the text is set, for success and failure alike.
                CityChooseActivity.onLocationResolved(this.activity);
                return;
            case 1:
                // Animates the trailing dots of the loading text every 500 ms
                if (!CityChooseActivity.getLoadingHelper(this.activity).isRunning()) {
                    CityChooseActivity.getLoadingHelper(this.activity).start();
                }
                String displayText = CityChooseActivity.getLoadingText(this.activity);
                // The dot count is read before the tick, so with a count of 2 the text shows two
                // dots after the loading text.
                for (int counter = 0; counter < CityChooseActivity.getDotCount(this.activity); counter++) {
                    displayText = displayText + ".";
                }
                CityChooseActivity.onLoadingTick(this.activity);
                // After the tick, a count above 3 is reset to 0, so the dot count shown stays
                // between 0 and 3 before the text starts over.
                if (CityChooseActivity.getDotCount(this.activity) > 3) {
                    CityChooseActivity.setDotCount(this.activity, 0);
                }
                CityChooseActivity.getLocationText(this.activity).setText(displayText);
                sendEmptyMessageDelayed(1, 500);
                return;
            default:
                return;
        }
    }
}
