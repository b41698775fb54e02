package unnamed;

import org.apache.http.message.BasicHeader;

/**
 * The header that names this app and its version on the push manager's requests.
 */
class PushRequestHeader extends BasicHeader {
    PushRequestHeader(PushMessageManager manager) {
        super("User-Agent", "freebrowser/" + SystemInfo.versionName);
    }
}
