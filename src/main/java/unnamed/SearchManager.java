/*
 * Process-wide holder for search settings: a singleton that keeps the current hotword model, a URL
 * prefix whitelist, fixed suggestion and answer URL templates, and a package-change broadcast
 * receiver. Each template has a %1$s slot filled through String.format. registerReceiver should
 * precede unregisterReceiver, and unregistering drops both the receiver and the filter so that a
 * later register starts fresh.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qihoo.browser.PackageReceiver;
import com.qihoo.browser.component.update.models.HotwordModel;

import java.util.ArrayList;

public class SearchManager
{
    private int flags;
    private static volatile SearchManager instance = null;
    private IntentFilter intentFilter;
    private PackageReceiver packageReceiver;
    private HotwordModel hotwordModel;
    private ArrayList<String> whitelist;

    private SearchManager()
    {
        this.flags = 0;
        this.whitelist = new ArrayList<String>();
    }

    public static SearchManager getInstance()
    {
        // Double-checked locking: the volatile field makes other threads see a fully constructed
        // instance, and the lock is taken only on first use.
        if (SearchManager.instance == null)
        {
            synchronized (SearchManager.class)
            {
                if (SearchManager.instance == null)
                {
                    SearchManager.instance = new SearchManager();
                }
            }
        }
        return SearchManager.instance;
    }

    public boolean isWhitelisted(final String url) {
        // A null or empty url is never whitelisted.
        if (url == null || TextUtils.isEmpty((CharSequence)url)) {
            return false;
        }
        for (String entry : this.whitelist) {
            // Matching is by prefix, so an entry "abc" matches both "abc" and "abcdef"; the equals
            // check is already covered by startsWith.
            if (entry.equals(url) || url.startsWith(entry)) {
                return true;
            }
        }
        return false;
    }

    public HotwordModel getHotword() {
        return this.hotwordModel;
    }

    public void setHotword(final HotwordModel hotwordModel) {
        this.hotwordModel = hotwordModel;
    }

    public String getSuggestUrl() {
        return "http://sug.search.example/suggest/word?encodein=utf-8&encodeout=utf-8&word=%1$s&format=sjson";
    }

    public String getOneboxUrl() {
        return "http://answer.search.example/ui?query=%1$s&osrc=brow-search&d=mobile&ua=android";
    }

    public String getHttpPrefix() {
        return "http://";
    }

    public String getHttpsPrefix() {
        return "https://";
    }

    public boolean hasScheme(final String url) {
        return (url.contains("http://") && url.startsWith("http://")) || (url.contains("https://") && url.startsWith("https://"));
    }

    public String stripScheme(final String url) {
        String substring = null;
        if (url.contains("http://") && url.startsWith("http://")) {
            substring = url.substring("http://".length(), url.length());
        }
        else if (url.contains("https://") && url.startsWith("https://")) {
            substring = url.substring("https://".length(), url.length());
        }
        return substring;
    }

    public void registerReceiver(final Context context) {
        this.intentFilter = new IntentFilter();
        this.packageReceiver = new PackageReceiver();
        this.intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        this.intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
        this.intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        this.intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry package: data URIs, so without this scheme the filter would
        // match none of the four actions.
        this.intentFilter.addDataScheme("package");
        // With a null context the filter and receiver are still built but never registered.
        if (context != null) {
            try {
                // A registration failure is logged and not rethrown.
                context.registerReceiver(this.packageReceiver, this.intentFilter);
            }
            catch (Exception ex) {
                CrashLogger.error("QihooSearchManager", ex.getMessage());
            }
        }
    }

    public void unregisterReceiver(final Context context) {
        try {
            if (context != null && this.packageReceiver != null) {
                // Failures such as the receiver not being registered are logged; the fields are
                // cleared either way.
                context.unregisterReceiver(this.packageReceiver);
            }
        }
        catch (Exception ex) {
            CrashLogger.error("QihooSearchManager", ex.getMessage());
        }
        if (this.packageReceiver != null) {
            this.packageReceiver = null;
        }
        if (this.intentFilter != null) {
            this.intentFilter = null;
        }
    }
}
