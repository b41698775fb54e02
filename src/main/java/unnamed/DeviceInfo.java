package unnamed;

import java.net.IDN;

/**
 * What the device can do with hosts and the PC-message share: internationalised host names are
 * turned to their ASCII form before use; direct share is allowed by the device (the user's setting
 * decides).
 */
public class DeviceInfo {

    public static boolean shareDirectSupported = true;

    /** A host with any non-ASCII character needs its ASCII (punycode) form. */
    public static boolean needsEncoding(String host) {
        for (int i = 0; i < host.length(); i++) {
            if (host.charAt(i) > 0x7f) {
                return true;
            }
        }
        return false;
    }

    public static String encodeHost(String host) {
        try {
            return IDN.toASCII(host, IDN.ALLOW_UNASSIGNED);
        } catch (IllegalArgumentException e) {
            return host;
        }
    }
}
