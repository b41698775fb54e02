/*
 * Plugin manager specialised for the novel plugin: manifest scanning and explicit installs both
 * funnel into addDownloadPlugin, which acts only for the "novel" id. For that id it adds the
 * package under the host's own package name, maps every activity in PluginConfig's
 * activity-to-fragment table to the plugin, and exposes BrowserModesImpl as the "Abrowser" module.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.plugins.IBrowserModes;
import com.qihoo.browser.plugins.PluginConfig;

import java.util.ArrayList;
import java.util.Set;

public class NovelPluginManager extends PluginManager {
    private static String TAG = "DLPluginManagerImpl";

    public NovelPluginManager(Application app, String pnamePrefix, String pluginDir, Class<?> baseContext) {
        super(app, pnamePrefix, pluginDir, baseContext);
    }

    @Override
    protected void initPackageNames(ArrayList<String> pkgNames) {
        super.initPackageNames(pkgNames);
    }

    @Override
    protected void scanManifest(Context appContext) {
        for (String pluginName : getActions()) {
            addDownloadPlugin(appContext, pluginName);
        }
    }

    @Override
    public void installPlugin(Context context, String pluginId) {
        // Null or empty ids are ignored; any other id except "novel" reaches addDownloadPlugin but
        // registers nothing.
        if (!TextUtils.isEmpty(pluginId)) {
            addDownloadPlugin(context, pluginId);
        }
    }

    public void addDownloadPlugin(Context context, String pluginId) {
        CrashLogger.debug(TAG, "--> addDownloadPlugin");
        if (TextUtils.equals(pluginId, "novel")) {
            String hostPackageName = context.getPackageName();
            addPackage(context, "novel", null, null, false, hostPackageName);

            // Each key is registered with its matched fragment value, so an empty table adds the
            // package with no components.
            Set<String> activityCallbacks = PluginConfig.activityAndMatchedFragment.keySet();
            for (String activity : activityCallbacks) {
                registerComponent(context, activity, hostPackageName, "novel",
                        false, PluginConfig.activityAndMatchedFragment.get(activity), false);
            }
            addModule("Abrowser", IBrowserModes.class, BrowserModesImpl.getInstance());
        }
    }
}
