package unnamed;

/**
 * One item of a Weibo API answer: its text (for a shortened link, the short URL).
 */
public class WeiboStatus {
    private final String text;

    public WeiboStatus(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
