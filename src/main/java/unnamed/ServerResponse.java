package unnamed;

/**
 * The header of a bookmark-sync server reply: its result code, on success the MD5 of the database
 * that follows, and the temp file the database was saved to.
 */
public class ServerResponse {
    public int code;
    public String md5;
    public String path;
}
