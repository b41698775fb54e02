package unnamed;

/**
 * One entry of Weibo's short-url answer: the short and long url, the url's type and whether the
 * conversion succeeded.
 */
public class ShortUrl {
    private String urlShort;
    private String urlLong;
    private int type;
    private boolean result;

    public void setUrlShort(String urlShort) {
        this.urlShort = urlShort;
    }

    public void setUrlLong(String urlLong) {
        this.urlLong = urlLong;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
