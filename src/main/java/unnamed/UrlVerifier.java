/*
 * Holds the inputs and the cached SecureResponse for checking one URL. verifyAsync calls onStart
 * on the calling thread, then runs a VerifyTask on the CPU pool. That task reuses or refreshes
 * response and posts its outcome through mainHandler, which is bound to the main looper. A null
 * config is replaced by a new ServerConfig.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.security.KeyPair;

public class UrlVerifier
{

    final String url;
    final Context context;
    final CancelSignal callback;
    public SecureResponse response;
    String referer;
    String appKey;
    Uri uri;
    KeyPair options;
    ServerConfig config;
    Handler mainHandler;

    public UrlVerifier(Context context1, String s,
    		String referer, String appKey,
    		KeyPair options, Uri uri,
    		ServerConfig config1, CancelSignal cancelsignal)
    {
        response = null;
        mainHandler = new Handler(Looper.getMainLooper());
        context = context1;
        url = s;
        callback = cancelsignal;       
        this.referer = referer;
        this.appKey = appKey;
        this.options = options;
        this.uri = uri;
        if(config1 == null) {
            config1 = new ServerConfig();
        }
        config = config1;
    }

    /**
     * The response counts as expired when it is missing, has no key data or index -1, or when its
     * expires time in milliseconds is before now.
     */
    final boolean isExpired()
    {
        while(response == null || response.data == null || response.index == -1 
                || response.expires < System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    public void verifyAsync(WdinfoRequest wdinforequest)
    {
        if(callback != null) {
            callback.onStart(url);
        }
        ThreadPoolManager.getInstance().executeOnCpuPool(new VerifyTask(this, wdinforequest));
    }
}
