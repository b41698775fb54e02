/*
 * Matches one fixed URL exactly, and only below API 14; from API 14 on it never matches.
 */
package unnamed;

import android.os.Build;

public class SpecialUrlChecker {
    public static boolean isQqInfoUrl(String url) {
        return Build.VERSION.SDK_INT >= 14 ? false : "http://info.3g.qq.com/g/s?sid=AVr0q4QcNQhFhbfO94EuJQRC&icfa=infocenter&aid=index".equals(url);
    }
}
