/*
 * Stand-in for the Weibo SDK's WeiboAuthListener (outside code): how a Weibo sign-in ended.
 */
package unnamed;

import android.os.Bundle;

public interface WeiboAuthCallback {
    void onAuthComplete(Bundle values);

    void onAuthCancel();

    void onAuthError(WeiboAuthError error);

    void onAuthFailure(WeiboAuthException exception);
}
