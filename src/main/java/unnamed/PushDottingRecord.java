package unnamed;

/**
 * One row of the push_dotting table: the dot's type (its function mode), its key, and its
 * message (the JSON of its params).
 */
public class PushDottingRecord {
    private final long id;
    private final String url;
    private final String type;
    private final String key;
    private String message;

    public PushDottingRecord(long id, String url, String type, String key, String message) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.key = key;
        this.message = message;
    }

    public long getId() { return id; }
    public String getUrl() { return url; }
    public String getType() { return type; }
    public String getKey() { return key; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
