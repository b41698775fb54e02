package unnamed;

import com.qihoo.browser.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the free-traffic proxy's P-Auth parameters: the pairs sorted by name, joined as
 * "name=value&...", then hashed with MD5.
 */
public class ParamSigner {
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return StringUtil.MD5Encode(sb.toString());
    }
}
