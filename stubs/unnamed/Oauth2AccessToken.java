/*
 * Stand-in for the Weibo SDK's Oauth2AccessToken (outside code): the token a Weibo sign-in gave,
 * with the user id and when it expires (epoch ms).
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String token;
    private final String uid;
    private final long expiresTime;

    public Oauth2AccessToken(String token, String uid, long expiresTime) {
        this.token = token;
        this.uid = uid;
        this.expiresTime = expiresTime;
    }

    /** From a sign-in answer: "access_token", "uid" and "expires_in" (seconds from now). */
    public static Oauth2AccessToken fromBundle(Bundle values) {
        if (values == null) {
            return null;
        }
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            expiresIn = 0;
        }
        return new Oauth2AccessToken(values.getString("access_token"), values.getString("uid"),
                System.currentTimeMillis() + expiresIn * 1000);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
