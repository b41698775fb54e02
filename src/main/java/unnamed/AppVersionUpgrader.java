/*
 * Runs one-time start-up work by comparing the stored version code with the running build's code.
 * The check reads the stored value and records the current one under a lock. A missing record
 * means a first install: it removes shortcuts, then runs first-install setup unless the guide
 * preferences already hold a version. A higher build means an upgrade, which runs version-gated
 * cleanup. handleIntentLaunch separately flags launches that did not come from the launcher.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppVersionUpgrader {
    
    public static void checkVersionUpgrade(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int lastVersion;
        
        // The read and the conditional write share the class lock, so concurrent callers cannot
        // interleave the check and the update.
        synchronized (AppVersionUpgrader.class) {
            SharedPreferences.Editor editor = sp.edit();
            lastVersion = sp.getInt("app_version_code", -1);
            // -1 means no version was ever stored. The stored code only moves forward, so a
            // downgrade leaves it untouched.
            if (lastVersion == -1 || SystemInfo.versionCode > lastVersion) {
                CustomPrefs.commit(editor.putInt("app_version_code", SystemInfo.versionCode));
            }
        }

        // lastVersion holds the value read before the write, so these branches act on the previous
        // state. For example, a stored 200 with a running 210 leads to onVersionUpgrade(210, 200).
        if (lastVersion == -1) {
            SharedPreferences guideSp = context.getSharedPreferences("qihoo_browser_guide", Context.MODE_PRIVATE);
            int guideVercode = guideSp.getInt("vercode_current", -1);
            ShortcutUtils.removeMainShortcut(context);
            ShortcutUtils.removeBrowserActivityShortcut(context);
            // When the guide preferences already hold a version despite there being no app version
            // record, first-install setup is skipped.
            if (guideVercode == -1) {
                onFirstInstall(context);
            }
        }else if(SystemInfo.versionCode > lastVersion) {
            onVersionUpgrade(SystemInfo.versionCode, lastVersion, context);
        }
    }

    public static void handleIntentLaunch(Intent intent) {
        BrowserSettings settings = BrowserSettings.getInstance();
        if (!LaunchIntentHandler.isLauncherIntent(intent)) {
            settings.setOpenedFromIntent(true);
            settings.setOpenedFromIntentVersion(SystemInfo.versionName);
        }
    }

    /**
     * Resets frequent visits, seeds preference flags and applies carrier assets on telecom builds.
     * It then imports data from another installed app, copies the pay-site database and turns off
     * upgrade tips. Carrier setup failures are caught, so the remaining steps still run.
     */
    private static void onFirstInstall(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        FrequentVisits.resetFrequents(context, true, SystemInfo.versionCode);
        editor.putBoolean("first_upload_dotting_statistics", true);
        clearStaleNavConfig(sharedPreferences, editor);
        if (SystemInfo.telecomBuild) {
            try {
                ChinaTelecomLoader.installAssets(context, sharedPreferences, editor);
                ChinaTelecomLoader.setDefaultSearchEngines(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        editor.remove("is_show_new_update");
        CustomPrefs.commit(editor);
        CustomPrefs.getInstance().setProtectStatusBootTime(System.currentTimeMillis());
        BrowserDataMigrator.migrate(context);
        PaySiteDatabase.getInstance(context).copyDatabaseFromAssets();
        BrowserSettings.getInstance().setShowUpgradeTip(false);
        BrowserSettings.getInstance().setShowUpgradeGuide(false);
    }

    /**
     * Clears default-browser prefs, resets frequent visits from the old code and migrates search
     * engines. Both version gates can fire: upgrading from 150 runs the block below 201 and then
     * the block below 210.
     */
    private static void onVersionUpgrade(int currVercode, int lastVercode, Context context) {
        DefaultBrowserHelper.getInstance().clearPrefs(context);
        FrequentVisits.resetFrequents(context, false, lastVercode);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        clearStaleNavConfig(sp, editor);
        editor.remove("is_show_new_update");
        CustomPrefs.commit(editor);
        SearchEngineMigration.migrateDefaultEngines(context, lastVercode);
        BrowserSettings.getInstance().setUpgradeFlag(1);
        // The config write lock is held across the gated file deletions, the shortcut creation and
        // the free_content reset.
        BrowserConfig.configLock.writeLock().lock();
        if (lastVercode < 201) {
            FileUtils2.deleteFile(context, "free_traffic_event.json");
            FileUtils2.deleteFile(context, "free_config/free_traffic_event.json");
        }
        if (lastVercode < 210) {
            FileUtils2.deleteFile(context, "free_traffic_event.json");
            FileUtils2.deleteFile(context, "free_config/free_traffic_event.json");
            ShortcutUtils.createBrowserShortcut(context);
            CustomPrefs.getInstance().putString("free_content", "");
        }
        BrowserConfig.configLock.writeLock().unlock();
    }


    private static void clearStaleNavConfig(SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        // Threshold is the version code times 100. Code 210 gives 21000, so a stored 20999 or a
        // missing value (-1) is removed.
        int version = SystemInfo.versionCode * 100;
        if (sharedPreferences.getInt("navigation_config_version", -1) < version) {
            editor.remove("navigation_config_version");
        }
    }

}
