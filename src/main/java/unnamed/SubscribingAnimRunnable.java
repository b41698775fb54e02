/*
 * Starts the subscribe animation on the activity's loading icon. On API 11 and later, where
 * setLayerType exists, it first switches the icon to a hardware layer.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.qihoo.browser.activity.FreeSubscribingActivity;

public class SubscribingAnimRunnable implements Runnable {

    final FreeSubscribingActivity activity;

    public SubscribingAnimRunnable(final FreeSubscribingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                // Logs the icon's current acceleration and layer type before they are changed.
                Logger.d("FreeSubscribingActivity", FreeSubscribingActivity.getLoadingIcon(activity).isHardwareAccelerated() + "---"
                        + FreeSubscribingActivity.getLoadingIcon(activity).getLayerType());
                FreeSubscribingActivity.getLoadingIcon(activity).setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            FreeSubscribingActivity.getLoadingIcon(activity).startAnimation(FreeSubscribingActivity.getSubscribeAnimation(activity));
        } catch (Exception e) {
            // Any exception is only logged, so a failure leaves the icon unanimated instead of
            // propagating to the caller.
            Logger.e("FreeSubscribingActivity", e.getMessage());
        }
    }
}
