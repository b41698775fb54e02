package unnamed;

/**
 * The verdict of a URL safety check (VerifyTask): result code (0 checked, negative on failure),
 * the URL's safety type and kind, details from the server, and the progress status a download
 * indicator shows.
 */
public class LoadResult {
    public String url;
    public int code;
    public int type;
    public int urlType;
    public int status;
    public String detail;
    public String extraInfo;
}
