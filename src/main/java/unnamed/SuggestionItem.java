package unnamed;

/**
 * One row of the URL bar suggestions: a search word, a site or a hot item, with the type that picks
 * its row layout.
 */
public class SuggestionItem {

    private String title;
    private String subtitle;
    private String url;
    private int type;
    private String typeName;
    private String searchKey;
    private String query;
    private String text;
    private String siteName;
    private String rank;
    private String ppid;
    private String host;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /** The word of a suggestion or a site row is held in its url. */
    public String getWord() {
        return url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
