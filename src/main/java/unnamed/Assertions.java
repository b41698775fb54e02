package unnamed;

import android.net.Uri;

/**
 * The downloads table's addresses (served by DownloadProvider) and the meaning of its status codes:
 * 1xx a download still under way (190 pending, 192 running, 193 paused, 194-196 waiting), 200 done,
 * 4xx/5xx failed.
 */
public class Assertions {
    public static final String AUTHORITY = "com.qihoo.freebrowser.downloads";
    /** Rows the user sees (those flagged deleted are hidden). */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");
    /** Every row, deleted ones included. */
    public static final Uri ALL_DOWNLOADS_URI = Uri.parse("content://" + AUTHORITY + "/all_downloads");

    public static boolean isActiveStatus(int status) {
        return status >= 100 && status < 200;
    }

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }
}
