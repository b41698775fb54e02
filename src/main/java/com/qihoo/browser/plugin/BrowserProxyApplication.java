/*
 * Runs a separately stored plugin APK in place of this app's own code in any process whose
 * configuration names a plugin package. In attachBaseContext it swaps the base context's class
 * loader, resource directory and resources for the plugin's, and wraps the activity thread's
 * package manager in a proxy built with the plugin's package info and the host package name.
 * onCreate then creates the plugin's application class through that loader, points the framework's
 * references from this object to it, and attaches and starts it. The last plugin path, loader,
 * package info and parsed package are cached in fields, so a repeat setup for the same path reuses
 * them. Processes without a configured plugin behave as an ordinary Application.
 */
package com.qihoo.browser.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import unnamed.BrowserPluginManager;
import unnamed.BrowserProxyTask;
import unnamed.ProxyInvocationHandler;
import unnamed.PluginPackageConfig;
import unnamed.NativeLibClassLoader;
import unnamed.ReflectUtils;
import unnamed.SystemInfo;
import unnamed.Logger;

public class BrowserProxyApplication extends Application {

    private static final boolean DEBUG = SystemInfo.debugMode;
    /**
     * Resolved once in attachBaseContext; getCurrentProcessName also caches it statically.
     */
    private String currentProcessName;
    /**
     * Set in attachBaseContext and read by onCreate and getPackageName, so it must be computed
     * before either runs.
     */
    private boolean isConfigProcess;
    private ClassLoader pluginClassLoader;
    /**
     * Starts empty, so the first equalsIgnoreCase comparison against a real path fails and forces
     * a new loader and new package info; updated at the end of each setup.
     */
    private String lastPluginPath = "";
    private PackageInfo pluginPackageInfo;
    private PackageParser.Package pluginPackage;
    /**
     * False until onCreate; getPackageName uses it to tell the attach phase from later calls.
     */
    private boolean created;
    /**
     * Set in onCreate, so getInstance returns null before then.
     */
    private static BrowserProxyApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (currentProcessName == null) {
            currentProcessName = getCurrentProcessName(base);
        }
        Logger.d("BrowserProxyApplication", "attachBaseContext mCurrentProcessName:"
                + currentProcessName);

        // Must be set here because onCreate branches on this field rather than asking the
        // configuration again.
        isConfigProcess = isConfigProcess();
        Logger.d("BrowserProxyApplication", "attachBaseContext mIsConfigProcess : "
                + isConfigProcess);
        if (isConfigProcess) {
            // Swapping here, before onCreate, lets loadPluginApplication load the plugin's
            // application class through the replaced loader.
            initProxyApplicationEnvironment(base);
        }

    }

    @Override
    public void onCreate() {
        Logger.d("BrowserProxyApplication", "BrowserProxyApplication# onCreate");
        created = true;
        instance = this;
        // Started before either branch, so it runs in plugin and non-plugin processes alike.
        new BrowserProxyTask(this).execute();
        if (isConfigProcess) {
            // In the plugin case super.onCreate is not called here; the replacement application's
            // own onCreate runs instead, unless no plugin path is found, in which case
            // loadPluginApplication falls back to super.onCreate.
            loadPluginApplication();
        } else {
            super.onCreate();
        }
    }

    public static BrowserProxyApplication getInstance() {
        return instance;
    }

    /**
     * Nothing is patched when the plugin path is null. Any failure is wrapped in a
     * RuntimeException, so a broken setup stops application start rather than continuing
     * half-patched.
     */
    protected void initProxyApplicationEnvironment(Context base) {
        Log.d("BrowserProxyApplication", "BrowserProxyApplication # initProxyApplicationEnvironment");
        try {
            String pluginPackageName = PluginPackageConfig.getInstance().getPluginPackage(base);
            String pluginPath = BrowserPluginManager.getPluginApkPath(getBaseContext(),
                    pluginPackageName);
            String TAG = "BrowserProxyApplication";
            if (pluginPath != null) {
                // The fields below are read and written by name through reflection, so each step
                // depends on the framework's internal field names on the running Android version.
                Object pkgInfo = ReflectUtils.getFieldValue(base, "mPackageInfo");
                // Example: a second call with the same path, differing only in letter case, keeps
                // the existing loader; a different path, or no loader yet, builds a new one.
                if (!lastPluginPath.equalsIgnoreCase(pluginPath)
                        || null == pluginClassLoader) {
                    Logger.d(TAG,
                            "create new loader : lastpath=" + lastPluginPath + "; path="
                                    + pluginPath);
                    // The parent is this app loader's parent, not the app loader itself, so
                    // classes found only through the app's own loader are not reached through the
                    // plugin loader.
                    pluginClassLoader = new NativeLibClassLoader(pluginPath,
                            BrowserPluginManager.getPluginDexDir(base), null, getClassLoader().getParent(),
                            BrowserPluginManager.getPluginLibDir(base, pluginPackageName));
                }
                ReflectUtils.setFieldValue(pkgInfo, "mClassLoader", pluginClassLoader);
                ReflectUtils.setFieldValue(pkgInfo, "mResDir", pluginPath);
                // Cleared so that the getResources call below can create resources for the plugin
                // path instead of returning a previously cached set.
                ReflectUtils.setFieldValue(pkgInfo, "mResources", null);

                Object mainThread = ReflectUtils.getFieldValue(pkgInfo, "mActivityThread");

                // Invokes the package info's getResources with the activity thread and stores the
                // result directly in the context, so this context's resources come from the plugin
                // APK.
                ReflectUtils.setFieldValue(base, "mResources",
                        (Resources) pkgInfo.getClass()
                                .getDeclaredMethod("getResources",
                                        new Class[] {
                                                mainThread.getClass()
                                        })
                                .invoke(pkgInfo, mainThread));

                //替换ACTIVITYTHREAD的sPackageManager
                Object mPackageManager = ReflectUtils.getFieldValue(mainThread, "sPackageManager");
                // If the static field is still unset, the static getPackageManager is invoked
                // (null receiver) to populate it, and the field is read again.
                if (mPackageManager == null) {
                    mainThread.getClass().getDeclaredMethod("getPackageManager")
                            .invoke(null);
                    mPackageManager = ReflectUtils.getFieldValue(mainThread,
                            "sPackageManager");
                }
                if (!lastPluginPath.equalsIgnoreCase(pluginPath) || null == pkgInfo) {
                    Logger.d(TAG, "create new mPluginPkgInfo");
                    // GET_SIGNATURES requests signatures, but they can still come back null; the
                    // block below handles that case.
                    pluginPackageInfo = getPackageManager().getPackageArchiveInfo(pluginPath,
                            PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
                }

                //没有签名时手动解析安装包获取签名
                if ((pluginPackageInfo != null && pluginPackageInfo.signatures == null)
                        || pluginPackageInfo == null) {
                    // Reached when the archive info is null or lacks signatures: a blank
                    // PackageInfo is created if needed and signatures are read by parsing the APK
                    // directly. Exceptions here are only printed, so the proxy below may still
                    // receive package info without signatures.
                    try {
                        if (pluginPackageInfo == null) {
                            pluginPackageInfo = new PackageInfo();
                        }
                        PackageParser packageParser = new PackageParser();
                        if (!lastPluginPath.equalsIgnoreCase(pluginPath)
                                || pluginPackage == null) {
                            File sourceFile = new File(pluginPath);
                            DisplayMetrics metrics = new DisplayMetrics();
                            metrics.setToDefaults();
                            // Parsing is repeated only for a new path or when no parsed package is
                            // cached.
                            pluginPackage = packageParser.parsePackage(sourceFile,
                                    PackageManager.GET_SIGNATURES);
                            Logger.d(TAG,
                                    "mPackageParserPkg ==null ???" + (pluginPackage == null));
                        }
                        if (null != pluginPackage) {
                            // collectCertificates fills the parsed package's signing details,
                            // whose signatures are then copied into the package info handed to the
                            // proxy.
                            PackageParser.collectCertificates(pluginPackage, true);
                            pluginPackageInfo.signatures = pluginPackage.mSigningDetails.signatures;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                //添加了新的PackageManagerProxyHandler
                Class<?>[] interfaces = mPackageManager.getClass().getInterfaces();
                // The proxy implements every interface of the real package manager object and is
                // defined with this class's loader; ProxyInvocationHandler receives the real
                // manager, the plugin package info and the host package name.
                Object proxyPageManager = Proxy.newProxyInstance(
                        getClass().getClassLoader(), interfaces,
                        new ProxyInvocationHandler(mPackageManager,
                                pluginPackageInfo, base.getPackageName()));

                // Both the activity thread's static package manager and this context's
                // ApplicationPackageManager field mPM are pointed at the proxy, so lookups through
                // either route reach the handler.
                ReflectUtils.setFieldValue(mainThread, "sPackageManager", proxyPageManager);
                //重置ApplicationPackageManager成员变量mPM
                ReflectUtils.setFieldValue(this.getPackageManager(), "mPM", proxyPageManager);
            }
            // Recorded after setup so the next call can compare paths and reuse cached objects.
            lastPluginPath = pluginPath;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Failures while rewiring framework fields are only logged. Failing to load the class, attach
     * it or run its onCreate throws a RuntimeException.
     */
    private void loadPluginApplication() {
        Log.d("BrowserProxyApplication", "BrowserProxyApplication # loadPluginApplication");
        String pluginPackageName = PluginPackageConfig.getInstance().getPluginPackage(getBaseContext());
        String pluginPath = BrowserPluginManager.getPluginApkPath(getBaseContext(), pluginPackageName);
        if (null == pluginPath) {
            super.onCreate();
            return;
        }
        try {
            // With no class name configured, a plain Application is used so the attach and
            // onCreate steps below still run.
            String readerAppClz = PluginPackageConfig.getInstance().getPluginApplication(this);
            Application application = null;
            if (readerAppClz != null) {
                // Loaded and initialized through getClassLoader(); newInstance needs a public
                // no-argument constructor.
                application = (Application) Class.forName(readerAppClz, true,
                        getClassLoader()).newInstance();
            } else {
                application = new Application();
            }
            Context baseContext = getBaseContext();
            try {
                // The following steps point the framework's references to the running application
                // away from this object and at the new instance.
                Object mPackInfo = ReflectUtils.getFieldValue(baseContext,"mPackageInfo");
                //替换OTUERCONTEXT 这样联系起来了
                ReflectUtils.setFieldValue(baseContext, "mOuterContext", application);
                //mPackageInfo的mApplication替换。
                ReflectUtils.setFieldValue(mPackInfo,"mApplication", application);
                //获取mPackInfo 的 mActivityThread
                Object mainThread = ReflectUtils.getFieldValue(mPackInfo,"mActivityThread");
                //mActivityThread 的 mInitialApplication替换
                ReflectUtils.setFieldValue(mainThread,"mInitialApplication", application);

                List<Application> mAllApplications = (List<Application>) ReflectUtils.getFieldValue(mainThread,
                        "mAllApplications");
                // The list is changed in place, and every slot holding this object is replaced.
                for (int i = 0; i < mAllApplications.size(); i++) {
                    if (mAllApplications.get(i) == this) {
                        mAllApplications.set(i, application);
                    }
                }
            } catch (Exception e) {
                Log.w("BrowserProxyApplication", e.toString());
                e.printStackTrace();
            } finally {
                // Running in finally means the new application is attached and started even when
                // the rewiring above failed; attach binds the base context, so it must come before
                // onCreate.
                Method mdAttachMethod = Application.class.getDeclaredMethod("attach", Context.class);
                mdAttachMethod.setAccessible(true);
                mdAttachMethod.invoke(application, baseContext);
                application.onCreate();
            }
        } catch (Exception ex) {
            Log.w("BrowserProxyApplication", ex.toString());
            throw new RuntimeException(ex);
        }
    }

    private static String processName;

    /**
     * Returns the cached static name if present; otherwise it searches the running-process list
     * for the entry whose pid matches this process. A null result is not cached, so later calls
     * query again.
     */
    public static String getCurrentProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager
                .getRunningAppProcesses();
        if (mActivityManager != null && procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                if (pid == appProcess.pid) {
                    processName = appProcess.processName;
                    return processName;
                }
            }
        }
        return null;
    }

    @Override
    public String getPackageName() {
        // Example: during attachBaseContext in a plugin process (created false, isConfigProcess
        // true) this returns an empty string; once onCreate sets created, or in a non-plugin
        // process, it returns the real package name.
        return !created && isConfigProcess ? "" : super.getPackageName();
    }

    /**
     * Decided entirely by the configuration's hasPluginPackage for this context.
     */
    protected boolean isConfigProcess() {
        return PluginPackageConfig.getInstance().hasPluginPackage(this);
    }

}
