/*
 * Runnable that loads ChangeDuManager's model for the given context into the shared static
 * AppConfigState.changeDuModel. The host is stored but run never reads it.
 */
package unnamed;

import android.content.Context;

class ConfigLoader implements Runnable {
    final AdblockStore host;
    final Context context;

    ConfigLoader(AdblockStore host, Context context) {
        this.host = host;
        this.context = context;
    }

    public void run() {
        AppConfigState.changeDuModel = ChangeDuManager.loadChangeDu(context);
    }
}
