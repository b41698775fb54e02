/*
 * Supplies the dex and plugin-creation steps for the base loader. It builds Resources for the apk
 * through the package manager and a DexClassLoader over it, then wraps both in a PluginContext.
 * The plugin is then created through the entry class's static createObject, trying the extended
 * signature first and falling back to the basic one.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.qihoo.browser.framework.IModuleManager;
import com.qihoo.browser.framework.IPlugin;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

public class PluginPackageImpl extends PluginPackageBase {

    private Resources resources;
    private PluginContext pluginContext;

    public PluginPackageImpl(PluginResolver host, Context packageContext, String pkgName, String target, IModuleManager moduleManager, Class<?> hostClass) {
        super(host, packageContext, pkgName, target, moduleManager, hostClass);
    }

    /**
     * Null until loadDex succeeds.
     */
    @Override
    public Context getContext() {
        return pluginContext;
    }

    @Override
    boolean loadDex() {

        try {
            CrashLogger.debug("DLPkgCoreUniqueRes2", "doLoadDex on call...");
            PackageInfo pInfo;
            PackageManager pm = this.context.getPackageManager();
            pInfo = pm.getPackageArchiveInfo(this.apkPath, 0);
            if (pInfo == null||pInfo.applicationInfo==null) {
                CrashLogger.error("DLPkgCoreUniqueRes2", "get package archive info null");
                return false;
            }

            CrashLogger.debug("DLPkgCoreUniqueRes2", "get package archive info, pi=" + pInfo);

            // getResourcesForApplication builds its asset paths from these fields, so both are
            // pointed at the archive before the call.
            pInfo.applicationInfo.sourceDir = this.apkPath;
            pInfo.applicationInfo.publicSourceDir = this.apkPath;
            try {
                resources = pm.getResourcesForApplication(pInfo.applicationInfo);
                CrashLogger.verbose("DLPkgCoreUniqueRes2", "mNewResources=" + resources.toString());
            } catch (PackageManager.NameNotFoundException e) {
                CrashLogger.error("DLPkgCoreUniqueRes2", e.getMessage(), e);
                return false;
            }
            CrashLogger.debug("DLPkgCoreUniqueRes2", "get resources for app, r=" + resources);

            // Optimized dex output goes into the app-private directory named tmp; the plugin gets
            // a null native library path.
            final String path = this.context.getDir("tmp", Context.MODE_PRIVATE).getPath();
            CrashLogger.info("DLPkgCoreUniqueRes2", "load emp url = " + path);
            CrashLogger.info("DLPkgCoreUniqueRes2", "load " + this.apkPath + " ...");
            // The host class loader is the parent, so classes it already knows, such as IPlugin,
            // resolve to the host's copy and the cast in createPlugin can succeed.
            classLoader = new DexClassLoader(this.apkPath, path, null, this.context.getClassLoader());
            CrashLogger.info("DLPkgCoreUniqueRes2", "load " + this.apkPath + " = " + classLoader);
            pluginContext = new PluginContext(context, android.R.style.Theme, classLoader, resources);
            CrashLogger.debug("DLPkgCoreUniqueRes2", "pkg context=" + pluginContext);
            return true;
        } catch (Throwable e) {
            CrashLogger.error("DLPkgCoreUniqueRes2", e.getMessage(), e);
            CrashLogger.error("DLPkgCoreUniqueRes2", "p=" + this.packageName + " m=" + (e != null ? e.getMessage() : "null"), e);
            return false;
        }
    }

    @Override
    boolean createPlugin() {
        try {
        	// The extended factory receives the host context, the plugin context, the module
        	// manager and the host class; invoking with a null receiver requires createObject to
        	// be static.
        	final Method m = getCreateObjectMethodEx();
            this.plugin = (IPlugin) m.invoke(null, this.context, pluginContext, moduleManager, hostClass);
            CrashLogger.debug("DLPkgCoreUniqueRes2", "pkg=" + this.packageName + ", plugin=" + plugin + ", cl=" + (plugin != null ? plugin.getClass().getClassLoader() : "null"));
            return true;
        } catch (Throwable e) {
            CrashLogger.error("DLPkgCoreUniqueRes2", e.getMessage(), e);
        }

        // Reached only if the extended call failed; the basic factory gets just the plugin context
        // and the module manager.
        try {
        	final Method m = getCreateObjectMethod();
            this.plugin = (IPlugin) m.invoke(null, pluginContext, moduleManager);
            CrashLogger.debug("DLPkgCoreUniqueRes2", "pkg=" + this.packageName + ", plugin=" + plugin + ", cl=" + (plugin != null ? plugin.getClass().getClassLoader() : "null"));
            return true;
        } catch (Throwable e) {
            CrashLogger.error("DLPkgCoreUniqueRes2", e.getMessage(), e);
        }

        return false;
    }
}
