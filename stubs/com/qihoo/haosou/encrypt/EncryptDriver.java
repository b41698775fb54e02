/*
 * Stand-in for the maker's signing library (com.qihoo.haosou.encrypt.EncryptDriver), whose
 * native signer can't be had: qEncrypt signs the text with a keyed hash (HMAC-SHA256, keyed by
 * the key id, hex). The maker's servers won't accept these signatures; local servers can check them.
 */
package com.qihoo.haosou.encrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDriver {
    private static final EncryptDriver INSTANCE = new EncryptDriver();

    public static EncryptDriver getInstance() {
        return INSTANCE;
    }

    public String qEncrypt(String text, int keyId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(String.valueOf(keyId).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
