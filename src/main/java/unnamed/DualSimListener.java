/*
 * Receives dual-SIM init events; at init end it either loads SIM data at once or defers that to
 * the UI thread through DualSimCallbackTask, depending on runCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

final class DualSimListener implements DualSimStateListener {
    final SimCardInfo owner;
    Activity activity;
    boolean runCallback;

    public DualSimListener(SimCardInfo owner, Context context, boolean runCallback) {
        this.owner = owner;
        this.activity = null;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        this.runCallback = runCallback;
    }

    @Override
    public void onInitStart() {
        Logger.info("SIMCardInfo", "dual sim card onInitStart");
    }

    @Override
    public void onInitEnd() {
        // With runCallback false the data is loaded here, on the calling thread; with runCallback
        // true and a non-Activity context, neither branch calls onDualSimInitEnd.
        if (!this.runCallback) {
            owner.onDualSimInitEnd(activity == null ? owner.context : activity);
        }

        if (this.activity != null) {
            this.activity.runOnUiThread(new DualSimCallbackTask(this));
        } else {
            Logger.info("SIMCardInfo", "activity is null");
        }

    }

}
