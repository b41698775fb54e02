package unnamed;

import android.content.Context;

import com.qihoo.browser.plugin.BrowserProxyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed tables: process name to plugin package and to application class, plugin package to
 * expected md5 and to alias process names, and the packages to preload.
 */
public class PluginPackageConfig {

    private final Map<String, String> packageMap = new HashMap<String, String>();
    private final Map<String, String> applicationClassMap = new HashMap<String, String>();
    private final Map<String, String> md5Map = new HashMap<String, String>();
    private final Map<String, List<String>> aliasMap = new HashMap<String, List<String>>();
    private final List<String> preloadPackages = new ArrayList<String>();

    private static PluginPackageConfig instance = null;

    public static PluginPackageConfig getInstance() {
        if (instance == null) {
            instance = new PluginPackageConfig();
        }
        return instance;
    }

    {
        // Both process names map to the same plugin package. The alias list below names the same
        // two processes, so these tables must be kept in step.
        packageMap.put("com.qihoo.browser.freewifi", "com.qihoo.freewifi");
        packageMap.put("com.qihoo.browser.freewifi.service", "com.qihoo.freewifi");
        applicationClassMap.put("com.qihoo.browser.freewifi", "com.qihoo.freewifi.Application");
        applicationClassMap.put("com.qihoo.browser.freewifi.service", "com.qihoo.freewifi.Application");
        md5Map.put("com.qihoo.freewifi", "3b75d899658b42fddc773cd9ee235428");
        md5Map.put("cn.qihoo.browser.reader", "81b19d6072458a366f999a98f9aad030");

        aliasMap.put("com.qihoo.freewifi", Arrays.asList("com.qihoo.browser.freewifi", "com.qihoo.browser.freewifi.service"));

        // The reader package has an md5 entry but no process or alias entry, so
        // killPluginProcesses finds nothing to kill for it.
        preloadPackages.add("cn.qihoo.browser.reader");
        preloadPackages.add("com.qihoo.freewifi");
    }

    private PluginPackageConfig() {

    }

    public String getPluginPackage(Context processContext) {
        return packageMap.get(BrowserProxyApplication.getCurrentProcessName(processContext));
    }

    public String getPluginApplication(Context processContext) {
        return applicationClassMap.get(BrowserProxyApplication.getCurrentProcessName(processContext));
    }

    public boolean hasPluginPackage(Context processContext) {
        return packageMap.containsKey(BrowserProxyApplication.getCurrentProcessName(processContext));
    }

    public String getMd5(String pkg) {
        return md5Map.get(pkg);
    }

    /**
     * Returns the internal list itself, so changes made by callers affect later calls.
     */
    public List<String> getPreloadPackages() {
        return preloadPackages;
    }

    public List<String> getAliasPackages(String pkgName) {
        return aliasMap.get(pkgName);
    }
}
