package unnamed;

import android.content.Context;

/**
 * Account and page helpers of the web screens (free-traffic events, fan forum, help pages).
 */
public class AccountHelper {

    /** Makes sure the account is loaded, so its cookies are set for the page. */
    public static void init(Context context) {
        SyncConfig.getInstance().init(context);
    }

    public static String getAccountName(Context context) {
        return SyncConfig.getInstance().getAccountName();
    }

    public static void logout(Context context, String accountName) {
        SyncConfig.getInstance().logout(context);
    }

    public static boolean isFullScreen(Context context) {
        return BrowserSettings.getInstance().isFullscreen();
    }

    /** The query that identifies this install to the help pages: its wid. */
    public static String getUrlKey(Context context) {
        return "?wid=" + SystemInfo.verifyId;
    }

    /** The query naming the network type (0 none, 1 wifi, 2/3/4 for 2G/3G/4G). */
    public static String getNetTypeSuffix(Context context) {
        return "?nettype=" + NetworkStateUtils.getNetworkType(context);
    }
}
