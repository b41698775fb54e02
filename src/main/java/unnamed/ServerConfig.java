package unnamed;

/**
 * Where a URL check (UrlVerifier) goes: the address that hands out the check key and the address
 * that answers the check. Both come from the settings (keyServer, verifyServer); unset, no check is sent.
 */
public class ServerConfig {
    public static String keyServer;
    public static String verifyServer;

    public String keyUrl = keyServer;
    public String verifyUrl = verifyServer;
}
