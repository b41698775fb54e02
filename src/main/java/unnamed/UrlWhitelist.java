/*
 * Checks a URL against a fixed list filled once at class load.
 */
package unnamed;

import java.util.ArrayList;

public class UrlWhitelist {
    private static final ArrayList<String> URLS = new ArrayList<String>();
    static {
        URLS.add("http://m.hao.360.cn/");
        URLS.add("http://i.ifeng.com/");
        URLS.add("http://3g.163.com/");
        URLS.add("http://3g.tianya.cn/");
    }
    
    /**
     * The match is an exact, case-sensitive string comparison, so a missing trailing slash or a
     * different scheme returns false.
     */
    public static boolean isWhitelisted(String urlString) {
        return URLS.contains(urlString);
    }
}
