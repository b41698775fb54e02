/*
 * Classifies a URL by its scheme prefix and routes reader links to the novel reader. getSchemeType
 * gives 2 for the reader scheme and -1 for empty or other URLs, and routeScheme opens the reader
 * as a push with the channel and URL.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.util.StringUtil;

public class NovelSchemeRouter {

    public static int getSchemeType(Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return -1;
        } else if (url.startsWith("abrowsernovel://")) {
            return 2;
        }
        return -1;
    }

    public static void handleScheme(Context context, String url) {
        switch (getSchemeType(context, url)) {
            default:
                return;
        }
    }

    public static void routeScheme(Context context, String url, String channel) {
        switch (getSchemeType(context, url)) {
            case 2:
                NovelReaderHelper.getInstance().openNovelReader(context, OpenType.PUSH, channel, url);
                return;
            default:
                return;
        }
    }
}
