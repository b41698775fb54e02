/*
 * Lazily created singleton that starts the cloud and online config updates, owns one
 * PeriodicExecutor, and keeps a name-keyed cache of config items. startUpdates runs the config
 * managers one after another. refresh runs the date check and then starts the executor.
 * uploadCache sends one OnlineConfigManager request filtered to the cached item names. getCache
 * returns the map itself, so entries added through it are what uploadCache later reads.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class NavigationDataManager {
    private final String tag = "NavigationDataManager";

    /**
     * Marked volatile so that the double-checked getInstance cannot hand out a partly constructed
     * object.
     */
    private static volatile NavigationDataManager instance = null;

    public static NavigationDataManager getInstance(){
        if(instance == null){
            synchronized (NavigationDataManager.class){
                if(instance == null){
                    instance = new NavigationDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created on first use by either getStore or refresh, and both of them then share this one
     * executor.
     */
    private PeriodicExecutor navigationStore;

    private HashMap<String, ConfigItem> navigationCache = new HashMap<>();

    private NavigationDataManager() {}

    public TrainTicketDateManager createLoader(Context context) {
        return new TrainTicketDateManager(context);
    }

    /**
     * Each manager is created, set up and run in the order shown. Only OnlineConfigManager
     * receives the handler.
     */
    public void startUpdates(Context context, Handler handler) {
        // browser cloud config (user agent, ad-block lists, misc settings)
        CloudConfigManager configManager = new CloudConfigManager(context);
        configManager.registerItems();
        configManager.run();
        // free-traffic cloud config (welcome page, black list, content); it reports through CallbackHolder
        CloudFreeConfigManager netTask = new CloudFreeConfigManager(context);
        netTask.registerItems();
        netTask.run();
        OnlineConfigManager updateManager = new OnlineConfigManager(context);
        updateManager.setHandler(handler);
        updateManager.run();
        ChangeDuManager changeDuManager = new ChangeDuManager(context);
        changeDuManager.fetchChangeDu();
    }

    public PeriodicExecutor getStore() {
        if (navigationStore == null) {
            navigationStore = new PeriodicExecutor();
        }
        return navigationStore;
    }

    public void refresh(Context context) {
        TrainTicketDateManager.checkNow(context);
        if (navigationStore == null) {
            navigationStore = new PeriodicExecutor();
        }
        navigationStore.start(context, true);
    }

    public HashMap<String, ConfigItem> getCache() {
        return navigationCache;
    }

    public void uploadCache(Context context) {
        try {
            // Uploading is skipped with no context, no network or an empty cache, and nothing is
            // queued for later.
            if (null != context && null != navigationCache
                    && NetworkStateUtils.isNetworkAvailable(context)
                    && navigationCache.size() > 0) {
                OnlineConfigManager updateManager = new OnlineConfigManager(context);
                for (Map.Entry<String, ConfigItem> entry : navigationCache.entrySet()) {
                    ConfigItem item = entry.getValue();
                    if (null != item) {
                        // Only the names of non-null items become filters, so one request covers
                        // the whole cache. For example, {a→item named "x", b→null} adds the single
                        // filter "x".
                        updateManager.addItemFilter(item.getName());
                    }
                }
                updateManager.run();
            }
        }catch(Exception e)
        {
            // Any failure while building or running the request is logged and then dropped.
            Logger.e(tag,e.getMessage());
        }
    }
}
