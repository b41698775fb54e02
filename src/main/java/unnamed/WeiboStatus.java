package unnamed;

/**
 * One item of a Weibo API answer, as ShortUrlParser reads a shortened link: its text is the short
 * URL.
 */
public class WeiboStatus extends WeiboResponse {
    private String text;
    private String urlLong;
    private int type;
    private boolean result;

    public String getText() {
        return text;
    }

    void setUrlShort(String text) {
        this.text = text;
    }

    void setUrlLong(String urlLong) {
        this.urlLong = urlLong;
    }

    void setType(int type) {
        this.type = type;
    }

    void setResult(boolean result) {
        this.result = result;
    }
}
