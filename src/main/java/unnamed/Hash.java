package unnamed;

import java.security.MessageDigest;

/**
 * The 16-byte MD5 digest a SecureResponse packet carries for its plain body.
 */
public class Hash {
    /** MD5 of the data, or null for null data. */
    public static byte[] digest(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
