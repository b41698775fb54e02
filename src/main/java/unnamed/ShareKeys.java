/*
 * Holds the JSON field names that ShareUtil.handleJsShareRequest reads from a decoded page share
 * request. There, type and imgPath are optional and the rest are required.
 */
package unnamed;

class ShareKeys {
    static String typeKey;
    static String contentKey;
    static String urlKey;
    static String titleKey;
    static String imgPathKey;
    static String callerKey;

    static {
        typeKey = "type";
        contentKey = "content";
        urlKey = "url";
        titleKey = "title";
        imgPathKey = "imgPath";
        callerKey = "caller";
    }
}
