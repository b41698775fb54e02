/*
 * Background job that hooks a DualSimListener to the dual-SIM module and then starts the module's
 * init with the owner's config; any failure is only printed.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.mobilesafe.dual.DualMainEntry;

class DualSimInitTask implements Runnable {
    final SimCardInfo owner;
    final Context context;
    final boolean callbackOnUi;

    DualSimInitTask(SimCardInfo owner, Context context, boolean callbackOnUi) {
        this.owner = owner;
        this.context = context;
        this.callbackOnUi = callbackOnUi;
    }

    public void run() {
        try {
            DualMainEntry.registerDualModuleStateListener(new DualSimListener(owner, context, callbackOnUi));
            DualMainEntry.init(context, owner.dualSimConfig);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError error) {
            error.printStackTrace();
        }
    }

}
