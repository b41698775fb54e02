/*
 * Runnable that loads the web traffic proxy setting from file for the given context into the
 * shared static AppConfigState.webTrafficProxy. The host is not read.
 */
package unnamed;

import android.content.Context;

class ContextConfigLoader implements Runnable {
    final AdblockStore host;
    final Context context;

    ContextConfigLoader(AdblockStore host, Context context) {
        this.host = host;
        this.context = context;
    }

    public void run() {
        AppConfigState.webTrafficProxy = WebTrafficManager.loadFromFile(context);
    }
}
