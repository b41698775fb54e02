package unnamed;

import android.content.Context;

import com.qihoo.browser.util.StringUtil;

import java.io.File;

/**
 * Site icons saved by the add-bookmark and add-speed-dial screens: each is stored in the private
 * logo directory that UrlInfo.loadLogo reads, as MD5(url) plus the icon's suffix.
 */
public class LocalIconLoader {

    public static File getIconFile(Context context, String name) {
        return new File(context.getDir("qihoo_browser_urlLogo", Context.MODE_PRIVATE), name);
    }

    /** The saved icon of url as a UrlInfo whose logoPath names it, or null when none was saved. */
    public static UrlInfo loadLocal(Context context, String url) {
        String[] names = context.getDir("qihoo_browser_urlLogo", Context.MODE_PRIVATE).list();
        if (url == null || names == null) {
            return null;
        }
        String prefix = StringUtil.MD5Encode(url) + ".";
        for (String name : names) {
            if (name.startsWith(prefix)) {
                UrlInfo info = new UrlInfo(null, url);
                info.logoPath = name;
                return info;
            }
        }
        return null;
    }
}
