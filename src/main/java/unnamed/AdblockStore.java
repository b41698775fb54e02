package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.adblock.AdblockJsFilterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide background worker: one HandlerThread that runs start-up tasks, speed-dial inserts,
 * saved config loads and the ad-block rule lists (kept here and handed to AdblockRuleManager).
 */
public class AdblockStore {
    private static AdblockStore instance = null;

    Context context;
    private final Handler handler;
    private List<String> rules = new ArrayList<String>();
    private List<String> cssRules = null;
    private List<String> whiteDomains = null;
    private AdblockJsFilterModel jsFilterModel = null;

    private AdblockStore() {
        HandlerThread thread = new HandlerThread("AdblockStore");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized AdblockStore getInstance() {
        if (instance == null) {
            instance = new AdblockStore();
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /** Runs task on the main thread after delay (tab thumbnails, the deferred start-up work). */
    public void postDelayed(Runnable task, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }

    public void execute(Runnable task) {
        handler.post(task);
    }

    public void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Keeps the context and reads the saved config models back into AppConfigState. */
    public void init(Context ctx) {
        initialize(ctx);
        post(new ConfigLoader(this, context));
        post(new ContextConfigLoader(this, context));
        post(new UrlSetLoader(this, context));
        loadFreeBlackListConfig(context);
    }

    public void bind(BrowserActivity activity) {
        initialize(activity);
    }

    public void loadFreeBlackListConfig(Context ctx) {
        post(new FreeFlowLoader(this, ctx));
    }

    public void loadRules(Context ctx) {
        loadRules(null, ctx, false);
    }

    /**
     * Reads the saved (or bundled) rule lists and hands the rules to AdblockRuleManager; callback
     * is told when done. The same files are read for a first load and for a version update.
     */
    public void loadRules(final ResultCallback<Object> callback, final Context ctx, boolean update) {
        post(new Runnable() {
            public void run() {
                List<String> saved = AdBlockStorage.loadParcelable(ctx, null, true, "adblock_rules.json");
                rules = saved != null ? saved : new ArrayList<String>();
                AdblockRuleManager.getInstance().loadRules(rules);
                cssRules = AdBlockStorage.loadParcelable(ctx, null, true, "adblock_css.json");
                whiteDomains = AdBlockStorage.loadParcelable(ctx, null, true, "adblock_white_domain.json");
                jsFilterModel = (AdblockJsFilterModel) AdBlockStorage.loadParcelable(ctx, AdblockJsFilterModel.CREATOR, false, "adblock_js_filter.json");
                if (callback != null) {
                    callback.onSuccess(rules);
                }
            }
        });
    }

    /** The rule version changed: reload the rules and record the new version. */
    public void update() {
        loadRules(new AdblockLoadCallback(), context, true);
    }

    public void setRules(final List<String> list) {
        post(new Runnable() {
            public void run() {
                rules = new ArrayList<String>(list);
                AdblockRuleManager.getInstance().loadRules(rules);
            }
        });
    }

    public void setCssRules(final List<String> list) {
        post(new Runnable() {
            public void run() {
                cssRules = list;
            }
        });
    }

    public void setWhiteDomains(final List<String> list) {
        post(new Runnable() {
            public void run() {
                whiteDomains = list;
            }
        });
    }

    public void setJsFilterModel(final AdblockJsFilterModel model) {
        post(new Runnable() {
            public void run() {
                jsFilterModel = model;
            }
        });
    }

    /** Adds a confirmed rule to the live rules and the saved list. */
    public void confirmRule(final Context ctx, String host, String url, final String rule, final Boolean confirmed, Handler uiHandler) {
        post(new Runnable() {
            public void run() {
                if (Boolean.TRUE.equals(confirmed)) {
                    addRule(ctx, rule);
                }
            }
        });
    }

    /** Saves a page's rule and tells the listener on uiHandler's thread. */
    public void saveRule(ContentResolver resolver, String host, String url, final String rule, final Boolean enabled,
                         final AdblockListener listener, final Handler uiHandler) {
        post(new Runnable() {
            public void run() {
                if (Boolean.TRUE.equals(enabled)) {
                    addRule(context, rule);
                }
                if (listener != null && uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        public void run() {
                            listener.onSuccess(rule);
                        }
                    });
                }
            }
        });
    }

    private void addRule(Context ctx, String rule) {
        if (rule == null || rules.contains(rule)) {
            return;
        }
        rules.add(rule);
        AdblockRuleManager.getInstance().loadRules(rules);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeStringList(rules);
            AdBlockStorage.saveParcel(ctx, parcel, "adblock_rules.json");
        } finally {
            parcel.recycle();
        }
    }

    /** Adds a speed-dial site; runs on the worker thread and tells callback the outcome. */
    public void add(final Activity activity, final String title, final String url, final int position, final int type,
                    final String logo, final String plug, final ResultCallback<Object> callback) {
        post(new Runnable() {
            public void run() {
                FrequentVisits.addFrequentVisit(activity, title, url, position, type, logo, plug, callback);
            }
        });
    }

    public void add(Activity activity, String title, String url, int position, int type, String logo,
                    ResultCallback<Object> callback) {
        add(activity, title, url, position, type, logo, "", callback);
    }

    /** Reads the speed-dial list on the worker thread and sends it to handler as message 10001. */
    public void loadNavigation(Handler handler) {
        post(new SafeListResultPoster(this, handler));
    }

    /** Reads the speed-dial list again (it changed) and sends it to handler as message 10000. */
    public void refreshNavigation(Handler handler) {
        post(new ListResultPoster(this, handler));
    }

    /** Writes the speed-dial list in its new order. */
    public void updateFrequentVisits(List list) {
        post(new ListSyncTask(this, list));
    }

    /** Reads the count most visited sites on the worker thread and sends them to handler as message 10013 (the home card list). */
    public void loadFrequentVisits(final int count, final Handler handler) {
        post(new Runnable() {
            public void run() {
                ArrayList<VisitItem> list = FrequentVisitHelper.loadFrequentVisits(context, count);
                if (list != null && handler != null) {
                    handler.sendMessage(handler.obtainMessage(10013, list));
                }
            }
        });
    }

    /** Reads the saved change-du model back into AppConfigState. */
    public void loadChangeDu(Context ctx) {
        post(new ConfigLoader(this, ctx));
    }

    /** Reads the saved web-traffic proxy model back into AppConfigState. */
    public void loadWebTrafficProxy(Context ctx) {
        post(new ContextConfigLoader(this, ctx));
    }

    /** Reads the saved event-validate model (and its domain set) back into AppConfigState. */
    public void loadEventValidate(Context ctx) {
        post(new UrlSetLoader(this, ctx));
    }
}
