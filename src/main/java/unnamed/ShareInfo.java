package unnamed;

/**
 * What is being shared: title, text, page URL, a local image path and the kind of share
 * (ShareUtil's share types, e.g. 4 text, 8 web page with image).
 */
public class ShareInfo {
    public String title;
    public String content;
    public String url;
    public String imagePath;
    public int type;
}
