/*
 * Background job that replaces LocalAppRepository.appCache with a fresh scan of launchable
 * installed apps.
 */
package unnamed;

import android.content.Context;

final class AppListLoadTask implements Runnable {
    final Context context;

    AppListLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LocalAppRepository.appCache = LocalAppRepository.loadInstalledApps(context);
    }
}
