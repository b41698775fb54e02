/*
 * Classifies a URL by its scheme and, for the one recognised kind, hands it to the novel reader.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.util.StringUtil;

public class NovelUrlHelper {
    /**
     * Returns 2 only when url starts with the abrowsernovel scheme; null or empty input and every
     * other URL give -1.
     */
    public static int getNovelUrlType(Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return -1;
        }
        if (url.startsWith("abrowsernovel://")) {
            return 2;
        }
        return -1;
    }

    public static void probeNovelUrl(Context context, String url) {
        getNovelUrlType(context, url);
    }

    /**
     * Only type 2 opens the reader, as a PUSH open. Any other URL is ignored.
     */
    public static void handleNovelUrl(Context context, String url, String passRef) {
        int type = getNovelUrlType(context, url);
        switch (type) {
            case 2:
                NovelReaderHelper.getInstance().openNovelReader(context, OpenType.PUSH, passRef, url);
                break;
        }
    }
}
