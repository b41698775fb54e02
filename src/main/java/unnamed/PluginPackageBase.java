/*
 * Loads one plugin package on demand and then serves its components. The first isLoaded call runs
 * doLoad, which first tries to take a ProcessLocker named plugin.lock. It then asks the resolver's
 * isInstalled, checks that the apk file exists and calls the subclass's loadDex. After that it
 * calls createPlugin and, if that fails, repeats the whole sequence once. The lookup methods
 * delegate to the created IPlugin or to the plugin class loader, and each returns null when
 * loading hasn't succeeded or the call throws.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.qihoo.browser.framework.IModuleManager;
import com.qihoo.browser.framework.IPlugin;
import com.qihoo.browser.framework.IPluginModule;
import com.qihoo.browser.framework.IPluginProvider;
import com.qihoo.browser.framework.IPluginReceiver;
import com.qihoo.browser.framework.IPluginService;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class PluginPackageBase implements PluginHost {

    protected final PluginResolver host;
    protected final Context context;
    protected final String packageName;
    protected final IModuleManager moduleManager;
    protected final Class<?> hostClass;
    protected final String apkPath;
    
    /**
     * Set by the subclass's loadDex; loadEntryClass and getFragment use it, so it must be non-null
     * before either runs.
     */
    protected DexClassLoader classLoader;
    /**
     * Set by createPlugin; the provider, service, receiver and module lookups all call into it.
     */
    protected IPlugin plugin;
    protected final ArrayList<String> activityNames = new ArrayList<String>();
    protected final ArrayList<String> receiverNames = new ArrayList<String>();
    protected final ArrayList<String> providerNames = new ArrayList<String>();
    protected final ArrayList<String> serviceNames = new ArrayList<String>();
    /**
     * Maps a requested fragment class name to the plugin class that getFragment instantiates;
     * registering the same key again replaces the earlier value.
     */
    protected final Map<String, String> fragmentNames = new HashMap<String, String>();
    protected final ArrayList<String> extras = new ArrayList<String>();
    
    protected boolean toLoad;
    
    /**
     * Set at the start of the first doLoad, so later calls return the cached loaded flag instead
     * of retrying, even after a failure.
     */
    protected boolean init;
    
    /**
     * True only after both the dex load and plugin creation succeed; the lookup methods check it
     * first.
     */
    protected boolean loaded;
    
    PluginPackageBase(final PluginResolver host, final Context context, final String packageName, final String apkPath, final IModuleManager moduleManager, final Class<?> hostClass) {
        this.host = host;
        this.context = context;
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.moduleManager = moduleManager;
        this.hostClass = hostClass;
    }

    /**
     * Passing true marks the install check as done and successful, so extractApk skips the
     * resolver; passing false clears only the attempted flag, forcing extractApk to ask the
     * resolver again.
     */
    @Override
    public void setReady(boolean ready) {
    	this.extractAttempted = ready;
        if (ready) {
            this.extracted = true;
        }
    }

    /**
     * The matching getter returns this same list, so later additions are visible to callers
     * already holding it.
     */
    @Override
    public void setPluginDir(String className) {
        this.activityNames.add(className);
    }
    @Override
    public void removePlugin(String className) {
        this.receiverNames.add(className);
    }
    @Override
    public void setPluginPath(String className) {
        this.providerNames.add(className);
    }
    @Override
    public void addPlugin(String className) {
        this.serviceNames.add(className);
    }
    @Override
    public void registerPlugin(String className, String fragment) {
        this.fragmentNames.put(className, fragment);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        this.toLoad = enabled;
    }
    
    @Override
    public String getPluginName() {
    	return this.packageName;
    }
    @Override
    public ArrayList<String> getActivityNames() {
        return this.activityNames;
    }
    @Override
    public ArrayList<String> getProviderNames() {
        return this.providerNames;
    }
    @Override
    public ArrayList<String> getReceiverNames() {
        return this.receiverNames;
    }
    @Override
    public ArrayList<String> getServiceNames() {
        return this.serviceNames;
    }

    @Override
    public void init() {
    }
    
    /**
     * Not a plain query: the first call performs the full load and can block while waiting for the
     * lock; later calls return the cached result.
     */
    @Override
    public boolean isLoaded() {
        return doLoad();
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }
    
    /**
     * Acts only when loaded is already true and entered is false, so it sets entered and
     * pendingDispatch at most once per instance.
     */
    public void markLoaded() {
        if (loaded && !entered) {
            entered = true;
            pendingDispatch = true;
        }
    }

    /**
     * Returns null without touching the plugin when not loaded; anything the plugin throws is
     * logged and also yields null. The service and receiver lookups below follow the same pattern.
     */
    @Override
    public IPluginProvider getProvider(Class<?> c) {
    	IPluginProvider provider = null;

        if (loaded) {
            try {
                IPluginProvider p = plugin.getProvider(c);
                CrashLogger.debug("DLPkgCoreBase", "pkg=" + packageName + ", c=" + c.getName() + ", provider=" + p);
                provider = p;
            } catch (Throwable e) {
                CrashLogger.error("DLPkgCoreBase", e.getMessage(), e);
            }
        }

        return provider;
    }

    @Override
    public IPluginService getService(Class<?> c) {
    	IPluginService s = null;

        if (loaded) {
            try {
                IPluginService service = plugin.getService(c);
                CrashLogger.debug("DLPkgCoreBase", "pkg=" + packageName + ", c=" + c.getName() + ", service=" + service);
                s = service;
            } catch (Throwable e) {
                CrashLogger.error("DLPkgCoreBase", e.getMessage(), e);
            }
        }

        return s;
    }
    
    @Override
    public IPluginReceiver getReceiver(Class<?> c) {
    	IPluginReceiver r = null;

        if (loaded) {
            try {
                IPluginReceiver receiver = plugin.getReceiver(c, null);
                CrashLogger.debug("DLPkgCoreBase", "pkg=" + packageName + ", c=" + c.getName() + ", receiver=" + receiver);
                r = receiver;
            } catch (Throwable e) {
                CrashLogger.error("DLPkgCoreBase", e.getMessage(), e);
            }
        }
        return r;
    }
    
    //获取fragment
    @SuppressLint("NewApi")	
    @Override
    public Fragment getFragment(Class<?> c) {
        Fragment f = null;

        if (!loaded) {
         return f;
        }

        try {
            // Keyed by the requested class's fully qualified name, the same key registerPlugin
            // stores; a missing or empty entry yields null.
            String ccn = fragmentNames.get(c.getName());
            
            if (TextUtils.isEmpty(ccn)) {
                return f;
            }
            CrashLogger.debug("DLPkgCoreBase", "loadFragment-->fragmentName =" + ccn);
            final Class<?> clazz = classLoader.loadClass(ccn);
            // newInstance needs an accessible no-argument constructor; its absence, a missing
            // class or a failed cast to Fragment all land in the catch and give null.
            f = (Fragment) clazz.newInstance();
        } catch (Throwable e) {
            CrashLogger.error("DLPkgCoreBase", e.getMessage(), e);
        }

        return f;
    }
    
    @Override
    public IPluginModule createModule(Class<?> c, Object that) {
        IPluginModule m = null;

        if (loaded) {
            try {
                m = plugin.getModule(c, that);
                CrashLogger.debug("DLPkgCoreBase", "pkg=" + packageName + ", c=" + (c != null ? c.getName() : "null") + ", module=" + m + " cl=" + (m != null ? m.getClass().getClassLoader() : "null"));
            } catch (Throwable e) {
                CrashLogger.error("DLPkgCoreBase", e.getMessage(), e);
            }
        }

        return m;
    }
    
    @SuppressLint("NewApi")
    protected Class<?> loadEntryClass() throws ClassNotFoundException {
        // For example, packageName "news" gives com.qihoo.browser.plugin.news.Entry, loaded
        // through the plugin class loader.
        String className = "com.qihoo.browser.plugin." + packageName + ".Entry";
        Class<?> clazz = classLoader.loadClass(className);
        CrashLogger.debug("DLPkgCoreBase", "found entry: className=" + className + ", loader=" + clazz.getClassLoader());
        return clazz;
    }

    /**
     * Load the plugin factory method of the entry class named after the plugin package.
     */
    protected Method getCreateObjectMethod() throws ClassNotFoundException, NoSuchMethodException {
        // getDeclaredMethod finds only methods declared on Entry itself, not inherited ones, and
        // the parameter types must match IPlugin's constant exactly.
        return loadEntryClass().getDeclaredMethod("createObject", IPlugin.PLUGIN_EXPORT_METHOD_PARAMS);
    }

    /**
     * Load the extended plugin factory method of the entry class named after the plugin package.
     */
    protected Method getCreateObjectMethodEx() throws ClassNotFoundException, NoSuchMethodException {
        return loadEntryClass().getDeclaredMethod("createObject", IPlugin.PLUGIN_EXPORT_METHOD_PARAMS_EX);
    }

    /**
     * Must create classLoader and return false on failure; called from loadImpl, possibly twice
     * per load.
     */
    abstract boolean loadDex();
    /**
     * Must assign plugin and return whether that worked; doLoad calls it after loadDex, once the
     * lock has been released.
     */
    abstract boolean createPlugin();

    /**
     * Together with extracted, caches the result of extractApk; setReady can set or clear it from
     * outside.
     */
    protected boolean extractAttempted;

    protected boolean extracted;

    private final boolean extractApk() {
        // The cached result is returned even when false, so the second load attempt in doLoad does
        // not recheck installation unless setReady(false) was called in between.
        if (this.extractAttempted) {
            return this.extracted;
        }

        this.extractAttempted = true;
        this.extracted = this.host.isInstalled(this.context, this.packageName);
        if (!this.extracted) {
            CrashLogger.error("DLPkgCoreBase", "try extract again ...");
            // One short pause, then a single recheck; a second false is the final answer.
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                CrashLogger.error("DLPkgCoreBase", e.getMessage(), e);
            }
            this.extracted = this.host.isInstalled(this.context, this.packageName);
        }

        return this.extracted;
    }

    protected boolean entered;
    protected boolean pendingDispatch;
    
    /**
     * Synchronized, so concurrent callers wait for the first load to finish and then see its
     * result.
     */
    private final synchronized boolean doLoad() {
    	CrashLogger.verbose("DLPkgCoreBase", "doLoad on call :mInitialized = " + init + " ...mLoaded= " + loaded);
        if (this.init) {
            return this.loaded;
        }
        this.init = true;

        CrashLogger.verbose("DLPkgCoreBase", "loading " + this.apkPath + " ...");

        String tip = "try1";
        String name = "plugin.lock";
        ProcessLocker locker = new ProcessLocker(this.context, name);
        // If tryLock fails, only an error is logged and loading goes on without the lock; release
        // is still called afterwards.
        if (!locker.tryLock(5000, 10)) {
            CrashLogger.error("DLPkgCoreBase", tip + ": failed to lock: can't wait plugin ready");
        }
        boolean ok = loadImpl(tip);
        // Released before createPlugin, so only the install check, the file check and the dex load
        // run under the lock.
        locker.release();
        if (!ok) {
            CrashLogger.verbose("DLPkgCoreBase", tip + ": loading fail1");
            return this.loaded;
        }
        ok = createPlugin();
        // The retry below repeats loadImpl, which calls loadDex again and replaces classLoader,
        // then tries createPlugin once more; loaded stays false on every early return.
        if (!ok) {
            CrashLogger.error("DLPkgCoreBase", "loading fail2");
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                CrashLogger.error("DLPkgCoreBase", e.getMessage(), e);
            }
            tip = "try2";
            locker = new ProcessLocker(this.context, name);
            if (!locker.tryLock(5000, 10)) {
                CrashLogger.error("DLPkgCoreBase", tip + ": failed to lock: can't wait plugin ready");
            }
            ok = loadImpl(tip);
            locker.release();
            if (!ok) {
                CrashLogger.error("DLPkgCoreBase", tip + ": loading fail1");
                return this.loaded;
            }
            ok = createPlugin();
            if (!ok) {
                CrashLogger.error("DLPkgCoreBase", tip + ": loading fail2");
                return this.loaded;
            }
        }

        markLoaded();

        this.loaded = true;
        CrashLogger.debug("DLPkgCoreBase", "loading " + this.apkPath + " ok@@@@ mLoaded =" + this.loaded);

        return this.loaded;
    }

    /**
     * Runs three checks in order (installed, apk file present, dex loaded) and stops at the first
     * failure; prefix tags the logs with the attempt name.
     */
    private final boolean loadImpl(String prefix) {
        if (!extractApk()) {
            CrashLogger.error("DLPkgCoreBase", prefix + ": loading impl fail1");
            return false;
        }

        final File plugin = new File(this.apkPath);
        if (!plugin.exists()) {
            CrashLogger.error("DLPkgCoreBase", prefix + ": loading impl fail2");
            return false;
        }

        CrashLogger.debug("DLPkgCoreBase", prefix + ": loading plugin=" + plugin);

        if (!loadDex()) {
            CrashLogger.error("DLPkgCoreBase", prefix + ": loading impl fail3");
            return false;
        }

        return true;
    }
}
