package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a SecureResponse packet body with the 16-byte session secret (AES, PKCS5 padding).
 */
public class Crypto {
    /** The plain bytes, or null when the key or data is unusable. */
    public static byte[] decrypt(byte[] secret, byte[] encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"));
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            return null;
        }
    }
}
