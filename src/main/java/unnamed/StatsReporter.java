package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Statistics the browser reports as it works: what the user did with the download dialog over a
 * page, the connect and request time of whitelisted hosts, page load times, and a fresh turbo
 * report once traffic saving is switched.
 */
public class StatsReporter {

    /** The user closed or ignored the download dialog of the page at url (type 2: the dialog). */
    public static void report(Context context, String url, int type, String reason) {
        UmengEventManager.getInstance().onEventWithName(context, "download_dialog_" + type, reason);
    }

    public static void report(String url, String remoteIp, long connectCost, long requestCost) {
        String host = hostOf(url);
        NetworkDotting.reportConnection(host, "connect", connectCost, 0);
        NetworkDotting.reportConnection(host, "request", requestCost, 0);
    }

    public static void reportPageLoad(String url, long loadTime) {
        NetworkDotting.reportWebsiteLoading(hostOf(url), loadTime);
    }

    /** Traffic saving was switched: the turbo statistics are brought up to date. */
    public static void refresh(Context context) {
        StatsCollector.getInstance().init(context);
        StatsCollector.getInstance().update();
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }
}
