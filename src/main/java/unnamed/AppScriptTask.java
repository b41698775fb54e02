/*
 * Background job that rebuilds LocalAppUtil.openInAppScript from the installed-app list.
 */
package unnamed;

import android.content.Context;

final class AppScriptTask implements Runnable {
    final Context context;

    AppScriptTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LocalAppUtil.buildOpenInAppScript(context);

    }
}
