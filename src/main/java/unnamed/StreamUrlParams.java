/*
 * Bundle of stream request inputs that StreamUrlTask accepts as its single argument. All strings
 * start null, priority starts at -1 and mode at 0. The first seven fields are package-private,
 * while action, sdkName and params are private and exposed only through getters.
 */
package unnamed;

public class StreamUrlParams {

    String title;
    byte priority;
    String referer;
    String qualityLabel;
    String quality;
    String url;
    int mode;
    private String action;
    private String sdkName;
    private String params;

    public StreamUrlParams() {
        title = null;
        priority = -1;
        referer = null;
        qualityLabel = null;
        quality = null;
        url = null;
        mode = 0;
        action = null;
        sdkName = null;
        params = null;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getParams() {
        return params;
    }

    public int getMode() {
        return mode;
    }

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }
}
