/*
 * Works off the UI thread to decide whether a home-screen shortcut for the browser already exists,
 * then sends the shortcut install broadcast on the UI thread if it does not. doInBackground hands
 * off to checkDefaultDesk, and its Boolean result goes through onPostExecute to
 * addShortcutIfNeeded. The check uses the default launcher's own settings provider when a launcher
 * package is known, and general shortcut state when it is not.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.activity.SplashActivity;
import com.qihoo.browser.R;

final class DefaultDeskShortcutTask extends BackgroundTask {
    final Context context;

    DefaultDeskShortcutTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
       // The params array is cast to Void[] only to match checkDefaultDesk's signature, which
       // ignores it.
       return checkDefaultDesk((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        addShortcutIfNeeded((Boolean)result);
    }

    protected Boolean checkDefaultDesk(Void... voids) {
        // An empty result means no default launcher was found, and the else branch below then
        // checks the known launcher authorities instead.
        String launcherPkg = BrowserUtils.getDefaultLauncherPackage(context);
        CrashLogger.debug("default_desk", launcherPkg);
        Boolean exists;
        if(!TextUtils.isEmpty(launcherPkg)) {
            if(!BrowserSettings.hasShortcutForLauncher(context, launcherPkg)) {
                // The provider authority is the launcher package plus ".settings". For a launcher
                // package "x.y" it is "x.y.settings".
                String uri = BrowserUtils.joinStrings(new String[] {launcherPkg, ".settings"});
                // Huawei's launcher settings provider is skipped
                if("com.huawei.android.launcher".equals(launcherPkg))
                    uri = "close.this.uri.for.a.moment";

                String label = context.getString(R.string.browser);
                if(BrowserUtils.isShortcutExists(context, new String[] {uri}, label)) {
                    exists = true;
                } else {
                    // The launcher is recorded before false is returned, so the install in
                    // onPostExecute is tied to this launcher.
                    BrowserSettings.saveShortcutLauncher(context, launcherPkg);
                    exists = false;
                }
            } else {
                exists = true;
            }
        } else {
            // Without a known launcher, a stored shortcut flag or a hit in any of the listed
            // launcher authorities counts as existing.
            exists = BrowserSettings.hasShortcut(context)
                    || BrowserUtils.isShortcutExists(context, ShortcutUtils.LAUNCHER_AUTHORITIES,
                            context.getString(R.string.browser));
        }
        return exists;
    }

  protected void addShortcutIfNeeded(Boolean added) {
        CrashLogger.debug(ShortcutUtils.TAG, "addShortCut --> " + added);
      // The argument must be non-null, because it is unboxed here.
      if (!added) {
          // The launch intent opens the splash activity with the LAUNCHER category, so the
          // shortcut starts the app the same way the app drawer does.
          Intent launchIntent = ShortcutUtils.createLaunchIntent(this.context, null, SplashActivity.class.getName());
          launchIntent.addCategory("android.intent.category.LAUNCHER");
          launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
          Intent intent = ShortcutUtils.buildInstallIntent(this.context, launchIntent, R.string.browser, R.drawable.default_desk_shortcut_task_intent);
          context.sendBroadcast(intent);
          // The created flag is saved right after the broadcast is sent, without waiting for the
          // launcher to confirm.
          BrowserSettings.setShortcutCreated(this.context);
        }
    }
}
