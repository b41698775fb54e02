/*
 * Sits between AuthDialog and the application listener held in WeiboAuth.authListener. On success
 * it stores the returned tokens in the WeiboAuth session before forwarding. Every other outcome is
 * logged and passed on unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.webkit.CookieSyncManager;

class AuthListenerImpl implements AuthListener {
    final WeiboAuth weiboAuth;

    AuthListenerImpl(WeiboAuth weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    @Override
    public void onComplete(Bundle values) {
        // Flushes the WebView login cookies to storage; this relies on
        // CookieSyncManager.createInstance, which authorizeWeb calls before opening the dialog.
        CookieSyncManager.getInstance().sync();
        if (weiboAuth.session == null) {
            weiboAuth.session = new AccessToken();
        }

        // An existing session object is overwritten in place, and a key missing from the redirect
        // sets that field to null.
        weiboAuth.session.setAccessToken(values.getString("access_token"));
        weiboAuth.session.setExpiresIn(values.getString("expires_in"));
        weiboAuth.session.setRefreshToken(values.getString("refresh_token"));

        // Success depends on the token just stored, not only on the redirect carrying no error: a
        // missing or empty access_token is reported through onError.
        if (weiboAuth.isSessionValid()) {
            Logger.debug("Weibo-authorize", "Login Success! expires=" + weiboAuth.session.getExpiresTime());
            weiboAuth.authListener.onComplete(values);
        } else {
            Logger.debug("Weibo-authorize", "Failed to receive access token");
            weiboAuth.authListener.onError(new WeiboException("Failed to receive access token."));
        }
    }

    @Override
    public void onWebViewError(WeiboServerException e) {
        Logger.debug("Weibo-authorize", "Login failed: " + e);
        weiboAuth.authListener.onWebViewError(e);
    }

    @Override
    public void onError(WeiboException e) {
        Logger.debug("Weibo-authorize", "Login failed: " + e);
        weiboAuth.authListener.onError(e);
    }

    @Override
    public void onCancel() {
        Logger.debug("Weibo-authorize", "Login canceled");
        weiboAuth.authListener.onCancel();
    }
}
