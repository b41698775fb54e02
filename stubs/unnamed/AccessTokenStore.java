/*
 * Stand-in for the Weibo SDK's AccessTokenKeeper (outside code): keeps the Weibo token in the
 * app's preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenStore {
    private static final String PREFS = "com_weibo_sdk_android";

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString("access_token", null);
        if (token == null) {
            return null;
        }
        return new Oauth2AccessToken(token, sp.getString("uid", null), sp.getLong("expires_in", 0));
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (token == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("access_token", token.getToken())
                .putString("uid", token.getUid()).putLong("expires_in", token.getExpiresTime()).commit();
    }
}
