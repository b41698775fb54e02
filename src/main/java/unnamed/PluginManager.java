/*
 * Registers plugin packages from meta-data on the host app's own manifest components, and resolves
 * a component class to the plugin package that owns it. The main constructor fills the built-in
 * name list through initPackageNames, scans the manifest so that each accepted component creates
 * or reuses a PluginHost, then calls init on every host. Every lookup walks the packages list in
 * registration order and returns an object only from a host whose isLoaded is true. The state and
 * dispatch methods combine the built-in name list with the PluginRegistry to decide whether
 * dispatch starts an activity.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.qihoo.browser.framework.IPluginModule;
import com.qihoo.browser.framework.IPluginProvider;
import com.qihoo.browser.framework.IPluginReceiver;
import com.qihoo.browser.framework.IPluginService;
import com.qihoo.browser.framework.listeners.IPluginPreparedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 *  管理插件的可用状态和启动。
 */
public class PluginManager implements PluginResolver, IntentRouter {
    private static final String TAG = PluginManager.class.getSimpleName();
    
	private final Application application;
    protected IntentRouter extractor;
    private PluginModuleManager moduleRegistry;
    private Class<?> hostClass;
    
    private String pluginDir;
    private String dexOutputDir;
    private String processName;
    private PluginRegistry registry; // 支持下载的插件
    private PluginPackageConfig pluginConfig;
    HashMap<String, IPluginPreparedListener> preparedListeners = new HashMap<>();
    
    /**
     * Built-in plugin names, filled only by the initPackageNames hook; addPackage uses it to
     * choose the asset copy over the plugin directory.
     */
    private final ArrayList<String> packageNames = new ArrayList<String>();
    private final ArrayList<PluginHost> packages = new ArrayList<PluginHost>();
    /**
     * Keyed by the fragment name when the component declares one, otherwise by the component class
     * name.
     */
    private final HashMap<String, PluginHost> packagesByClassName = new HashMap<String, PluginHost>();
    /**
     * Component class name to plugin package name, recorded for every component with a package,
     * including those later skipped by the process filter.
     */
    private final HashMap<String, String> componentPackages = new HashMap<String, String>();
    
    public PluginManager(Application application, String version, String processName, Class<?> hostClass) {
        this.application = application;
        this.hostClass = hostClass;
        CrashLogger.debug("DLPluginManager", "process=" + processName + ", package=" + version);
        this.processName = processName;

        this.moduleRegistry = new PluginModuleManager(application, this);

        this.registry = new PluginRegistry(application);
        this.extractor = this;

        // The built-in list must be filled before scanning, because addPackage reads it to pick
        // each package's file path.
        initPackageNames(this.packageNames);
        
        // moduleRegistry and processName must already be set here, since addPackage passes the
        // first to every new host and compares component processes against the second.
        scanManifest(application);
        
        for (int i = 0; i < packages.size(); i++) {
			CrashLogger.debug("DLPluginManager", "pkg_size-->" + packages.size() + "--pkg" + i + "-->" + packages.get(i).getPluginName() + "mPkgs.get(i).getActivities().size()-->" + packages.get(i).getActivityNames().size());
		}
        // init runs only after the whole manifest is scanned, so each host sees all components
        // registered to it.
        for (final PluginHost packageCore : this.packages) {
            packageCore.init();
        }
    }
    
    public boolean hasPackageName(String packageName){    
    	return packageNames.contains(packageName);
    }
    
    @Override
    public final IntentRouter getReceiverRegistry() {
        return this.extractor;
    }

    public final void addModule(String pkg, Class<? extends IPluginModule> module, IPluginModule instance) {
        this.moduleRegistry.putModule(pkg, module, instance);
    }

    /**
     * Reports true for every package name without checking anything.
     */
    @Override
    public boolean isInstalled(Context context, String packageName) {
        return true;
    }

    /**
     * Searches hosts in order for one listing the class among its providers and returns null when
     * none matches.
     */
    @Override
    public final IPluginProvider getProvider(Class<?> c) {
        IPluginProvider provider = null;

        final String className = c.getName();
        PLUGINS:
        for (final PluginHost thisPackage : packages) {
            final ArrayList<String> providers = thisPackage.getProviderNames();
            for (final String n : providers) {
                if (n.equals(className)) {
                    // When the first matching host is not loaded, the search moves on to the next
                    // host, so a later host listing the same class name can still supply the
                    // provider.
                    if (thisPackage.isLoaded()) {
                        provider = thisPackage.getProvider(c);
                        break PLUGINS;
                    }
                    continue PLUGINS;
                }
            }
        }

        return provider;
    }

    /**
     * Same search as getProvider but over service names, logging each candidate it compares.
     */
    @Override
    public final IPluginService getService(Class<?> c) {
        IPluginService service = null;

        final String className = c.getName();
        
        PLUGINS: // 标记跳出多层循环
        for (final PluginHost thisPackage : packages) {
            final ArrayList<String> services = thisPackage.getServiceNames();
            CrashLogger.debug("DLPluginManager", "loadService-->services.size()=" + services.size() + "-->name =" + className);
            for (final String n : services) {
            	CrashLogger.debug("DLPluginManager", "loadService -->services contains :n=" + n);
                if (n.equals(className)) {
                    if (thisPackage.isLoaded()) {
                    	CrashLogger.debug("DLPluginManager", "loadService -->find succ");
                        service = thisPackage.getService(c);
                        break PLUGINS;
                    }
                    continue PLUGINS;
                }
            }
        }

        return service;
    }
    
    /**
     * Same search as getProvider but over receiver names.
     */
    @Override
    public final IPluginReceiver getReceiver(Class<?> c) {
        IPluginReceiver receiver = null;

        final String className = c.getName();
        
        PLUGINS:
        for (final PluginHost thisPackage : packages) {
            final ArrayList<String> receivers = thisPackage.getReceiverNames();
            for (final String n : receivers) {
                if (n.equals(className)) {
                    if (thisPackage.isLoaded()) {
                        receiver = thisPackage.getReceiver(c);
                        break PLUGINS;
                    }
                    continue PLUGINS;
                }
            }
        }

        return receiver;
    }
    
    /**
     * The owning host is found through its activity names, not through packagesByClassName; null
     * comes back when no host lists the class or it is not loaded.
     */
    @Override
    public final Fragment getFragment(Class<?> c) {

    	final PluginHost thisPackage = findPackageByClass(c);
        CrashLogger.verbose("DLPluginManager", "Class Name-->" + c.getName() + "pkgISNull-->" + ((thisPackage == null) ? true : thisPackage.getPluginName()  + thisPackage.getActivityNames().toString()));
        if(thisPackage != null && thisPackage.isLoaded()){
        	return thisPackage.getFragment(c);
        }
        
        return null;
    }
    
    @Override
    public Context getPluginContext(Class<?> activity) {

        final PluginHost thisPackage = findPackageByClass(activity);
        if (thisPackage != null && thisPackage.isLoaded()){
        	return thisPackage.getContext();
        }
        return null;
    }

    @Override
    public ClassLoader getClassLoader(Class<?> activity) {

        ClassLoader cl = null;
        final PluginHost thisPackage = findPackageByClass(activity);
        if (thisPackage != null && thisPackage.isLoaded()) {
            cl = thisPackage.getClassLoader();
            CrashLogger.debug("DLPluginManager", "custom loader: activity=" + activity.getName() + ", loader=" + cl);
        }
        return cl;
    }

    @Override
    public void installPlugin(Context packageContext, String version) {
    	
    }

    /**
     * Served from componentPackages, so it answers even for components whose process caused
     * addPackage to skip them; null for an unknown class.
     */
    @Override
    public String getPluginName(Class<?> activity) {

        final String className = activity.getName();
        return componentPackages.get(className);
    }
    
    /**
     * Matches the first host by plugin name; if that host is not loaded the loop stops and null is
     * returned without checking later hosts.
     */
    IPluginModule createModule(String pkg, Class<?> clazz, Object instance) {
        for (final PluginHost thisPackage : packages) {
            if (thisPackage.getPluginName().equals(pkg)) {
                if (thisPackage.isLoaded()) {
                    return thisPackage.createModule(clazz, instance);
                }
                break;
            }
        }
        return null;
    }

    /**
     * Hook for subclasses to add built-in plugin names; the base version adds nothing.
     */
    protected void initPackageNames(ArrayList<String> packageNames) {
		
	}

	/**
	 * Registers a component in code rather than through manifest meta-data, then passes the class
	 * name to setPluginDir on the resulting host.
	 */
	protected final void registerComponent(Context manager, String className, String processName, String pkgName, boolean bootLoad, String fragment, boolean pendingDispatch) {

        final PluginHost thisPackage = registerPackage(manager, className, processName, pkgName, bootLoad, fragment, pendingDispatch);
        if (thisPackage != null) {
            thisPackage.setPluginDir(className);
        }
    }
    
    /**
     * Each component type is passed to addFromBundle and then its name goes to a different host
     * call: setPluginDir for activities, removePlugin for receivers, setPluginPath for providers
     * and addPlugin for services.
     */
    protected void scanManifest(Context manager) {
    	
        try {
            // GET_META_DATA is needed for the metaData bundles to be filled; without it
            // addFromBundle returns null for every component.
            final PackageInfo pkgInfo = manager.getPackageManager().getPackageInfo(manager.getPackageName(), 
                PackageManager.GET_ACTIVITIES |
                PackageManager.GET_RECEIVERS |
                PackageManager.GET_SERVICES |
                PackageManager.GET_PROVIDERS |
                PackageManager.GET_META_DATA
            );

            PluginHost thisPackage;

            if (pkgInfo.activities != null) {
                for (final ActivityInfo a : pkgInfo.activities) {
                    thisPackage = addFromBundle(manager, a.name, a.metaData, a.processName);
                    if (thisPackage != null) {
                        thisPackage.setPluginDir(a.name);
                    }
                }
            }

            if (pkgInfo.receivers != null) {
                for (final ActivityInfo a : pkgInfo.receivers) {
                    thisPackage = addFromBundle(manager, a.name, a.metaData, a.processName);
                    if (thisPackage != null) {
                        thisPackage.removePlugin(a.name);
                    }
                }
            }

            if (pkgInfo.providers != null) {
                for (final ProviderInfo p : pkgInfo.providers) {
                    thisPackage = addFromBundle(manager, p.name, p.metaData, p.processName);
                    if (thisPackage != null) {
                        thisPackage.setPluginPath(p.name);
                    }
                }
            }

            if (pkgInfo.services != null) {
                for (final ServiceInfo s : pkgInfo.services) {
                    thisPackage = addFromBundle(manager, s.name, s.metaData, s.processName);
                    if (thisPackage != null) {
                        thisPackage.addPlugin(s.name);
                    }
                }
            }
        } catch (Throwable e) {
            CrashLogger.error("DLPluginManager", e.getMessage(), e);
        }
    }

    /**
     * The external storage root is used only when both the system flag and the user setting allow
     * it; otherwise the browser's plugin directory.
     */
    private static final String resolvePluginDir(Context context) {

        if (SystemInfo.allowExternalPluginDir && BrowserSettings.getInstance().isExternalPluginDirEnabled()) {
            return Environment.getExternalStorageDirectory().getPath();
        }

        return BrowserPluginManager.getPluginsDir(context);
    }

    /**
     * Components with no meta-data or an empty "package" value are ignored and give null.
     */
    private final PluginHost addFromBundle(Context manager, String className, Bundle meta, String processName) {
        if (meta == null) {
            return null;
        }

        final String pkgName = meta.getString("package");
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        final String fragment = meta.getString("fragment");
        // Flags are set only by exact values: load must be "boot" and dispatch must be "true"; any
        // other value, or none, gives false.
        final boolean bootLoad = "boot".equals(meta.getString("load"));
        final boolean pendingDispatch = "true".equals(meta.getString("dispatch"));

        return registerPackage(manager, className, processName, pkgName, bootLoad, fragment, pendingDispatch);
    }

    private final PluginHost registerPackage(Context manager, String className, String processName, String pkgName, boolean bootLoad, String fragment, boolean pendingDispatch) {

        final PluginHost thisPackage = addPackage(manager, pkgName, className, fragment, bootLoad, processName);
        if (thisPackage == null) {
            return null;
        }

        // With a fragment, the host records the class and fragment pair and the lookup key becomes
        // the fragment name.
        if (!TextUtils.isEmpty(fragment)) {
            thisPackage.registerPlugin(className, fragment);
            packagesByClassName.put(fragment, thisPackage);

        } else {
            packagesByClassName.put(className, thisPackage);
        }

        return thisPackage;
    }

    /**
     * Returns null when the component belongs to another process, otherwise the existing or a
     * newly created host for pkgName.
     */
    protected final PluginHost addPackage(Context manager, String pkgName, String className, String fragment, boolean bootLoad, String processName) {
        CrashLogger.verbose("DLPluginManager", "addPackage-->pkg-->" + pkgName + "-->name=" + className + "-->fragment"+fragment+"-->processName" +processName);
    	// Recorded before the process check on purpose, so the class to package mapping holds in
    	// every process.
    	if (className != null) {
            componentPackages.put(className, pkgName);
        }

        // A component is kept when its process is empty, equal, or a suffix of ours; with our
        // process "com.x:plugin", ":plugin" is kept and "com.x:web" is rejected.
        if (!TextUtils.isEmpty(processName) && !processName.equals(this.processName) && !this.processName.endsWith(processName)) {
            return null;
        }

        PluginHost thisPackage = null;
        for (final PluginHost pkg : this.packages) {
            if (pkg.getPluginName().equals(pkgName)) {
                thisPackage = pkg;
                break;
            }
        }
        // A repeated package reuses the first host; bootLoad can only switch it on here, so one
        // "boot" component enables the package and a later non-boot one leaves it enabled.
        if (thisPackage != null) {
            if(bootLoad) {
                thisPackage.setEnabled(bootLoad);
            }
            return thisPackage;
        }

        // Both directories are resolved once, on the first new package, and then reused.
        if (this.pluginDir == null) {
            this.pluginDir = PluginManager.resolvePluginDir(manager);
        }
        if (this.dexOutputDir == null) {
            this.dexOutputDir = manager.getDir("tmp", Context.MODE_PRIVATE).getPath();
        }
        CrashLogger.debug("DLPluginManager", "init: mPluginDir-->" + this.pluginDir + ",mPluginDexOutputDir-->: " + this.dexOutputDir);
        
        final String disableNetVersionStr = ".apk";

        // Default path is the plugin directory plus name and ".apk", e.g. "/sdcard" and "video"
        // give "/sdcard/video.apk".
        String target = this.pluginDir + "/" + pkgName + disableNetVersionStr;
        // Built-in packages take the path returned by copyPluginFromAssets instead of the plugin
        // directory path.
        if (hasPackageName(pkgName)) {
            target = BrowserPluginManager.copyPluginFromAssets(this.application, pkgName);
        }
        File f = new File(target);
        
        CrashLogger.debug("DLPluginManager", "f.exists()-->" + f.exists() + ", f.isFile()=" + f.isFile());
        CrashLogger.debug("DLPluginManager", "init: pkg=" + pkgName + ", target=" + f.getAbsolutePath()+"--scheme-->4");

        final String pkgDexPath = f.getAbsolutePath();
        // The host is marked ready and gets its enabled flag from bootLoad of the first component
        // that creates it.
        thisPackage = new PluginPackageImpl(this, manager, pkgName, pkgDexPath, this.moduleRegistry, this.hostClass);
        this.packages.add(thisPackage);
        thisPackage.setReady(true);

        thisPackage.setEnabled(bootLoad);
        
        CrashLogger.debug("DLPluginManager", "add package=" + pkgName + ", component=" + className + ", load=" + bootLoad + ", fragment=" + fragment+"-->mpkg.size()="+packages.size());

        return thisPackage;
    }

    /**
     * Only activity names are compared, so a class listed only as a service, receiver or provider
     * is not found here.
     */
    private final PluginHost findPackageByClass(Class<?> c) {
        PluginHost thisPackage = null;

        final String className = c.getName();
        
        PACKAGES:
        for (final PluginHost pkg : packages) {
            final ArrayList<String> components = pkg.getActivityNames();
            for (final String n : components) {
                if (n.equals(className)) {
                    thisPackage = pkg;
                    break PACKAGES;
                }
            }
        }

        return thisPackage;
    }
    
    /**
     * Sets only the application, config and registry; the manifest scan and module registry are
     * not set up by this constructor.
     */
    public PluginManager(Application application, PluginPackageConfig config) {
        this.application = application;
        this.pluginConfig = config;
        this.registry = new PluginRegistry(application);
    }

    /**
     * getPluginState throws for a name that is neither built in nor registered, so dispatch passes
     * that exception on instead of returning quietly.
     */
    @Override
    public void dispatch(Context context, String action, Intent intent) {
        if (isAvailable(action)) {
            context.startActivity(intent);
        }
    }

    // 插件是否可用，状态为 3 或 4 时可用
    public boolean isAvailable(String pluginName) {
        // getPluginState yields only 0 or 4, so a true result here comes from state 4.
        int pluginState = getPluginState(pluginName);
        return pluginState == 4
                || pluginState == 3;
    }

    @Override
    public Set<String> getActions() {
        return registry.getPluginNames();
    }

    // 已注册但配置中没有该插件时返回 0，否则返回 4
    public int getPluginState(String pluginName) {
        // A name that is neither built in nor registered throws; a built-in name gives 4 whether
        // or not it is registered, e.g. registered but not built in gives 0.
        int state = 4;
        boolean hasPackageName = hasPackageName(pluginName);
        if (!isRegistered(pluginName)) {
            if (!hasPackageName) {
                throw new IllegalStateException("既不是内置插件，又不支持插件下载。请检查插件名是否填写正确。插件名："+pluginName);
            }
        } else if (!hasPackageName) {
            state = 0;
        }
        return state;
    }

    /**
     * A missing name is logged as an error before false is returned.
     */
    private boolean isRegistered(String pluginName) {
        boolean exists;
        if (!registry.hasPlugin(pluginName)) {
            CrashLogger.error(TAG, "isSupportDownload(): Package Not Exists! pluginName = " + pluginName);
            exists = false;
        } else {
            exists = true;
        }
        return exists;
    }
}
