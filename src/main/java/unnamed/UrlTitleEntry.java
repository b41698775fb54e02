package unnamed;

/**
 * A visited page as kept by HistoryStore.
 */
public class UrlTitleEntry {
    public String url;
    public String title;

    public UrlTitleEntry(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
