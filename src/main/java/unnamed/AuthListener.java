/*
 * Callbacks for the outcome of a web authorization: the success values, a WebView load error, a
 * protocol error, or a user cancel.
 */
package unnamed;

import android.os.Bundle;

public interface AuthListener {
    public void onComplete(Bundle values);

    public void onWebViewError(WeiboServerException e);

    public void onError(WeiboException e);

    public void onCancel();
}
