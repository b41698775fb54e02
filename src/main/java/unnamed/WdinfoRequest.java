package unnamed;

import android.content.Context;
import android.util.Pair;

import java.util.List;

/**
 * One URL check (VerifyTask): the page's url and its kind, the request parameters and headers,
 * the key the check is sent with, and the answer (code, and type/detail/extraInfo in responseParser).
 */
public class WdinfoRequest {
    public String url;
    public String normalizedUrl;
    public int urlType;
    public String referer;
    public ServerConfig settings;
    public List<? extends Pair> params;
    public List<? extends Pair> headers;
    public int keyIndex = -1;
    public byte[] key;
    public int code = -1;
    public final LoadResult responseParser = new LoadResult();

    /** Fills the request with the key of the given answer; false when there is no usable key. */
    public static boolean initRequest(Context context, WdinfoRequest request, SecureResponse response, String referer) {
        if (request == null || response == null || response.data == null || response.index == -1) {
            return false;
        }
        request.keyIndex = response.index;
        request.key = response.data;
        request.referer = referer;
        return true;
    }
}
