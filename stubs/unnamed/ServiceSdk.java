/*
 * Stand-in for an outside service SDK the application initialises at start (ServiceSdk), written
 * from its one caller: init() keeps the app id, key and secret it is given; no service of it is
 * reachable here, and nothing else calls it.
 */
package unnamed;

public class ServiceSdk {
    private static String appId;
    private static String appKey;
    private static String appSecret;

    public static synchronized void init(String id, String key, String secret) {
        appId = id;
        appKey = key;
        appSecret = secret;
    }
}
