package unnamed;

/**
 * A Weibo API answer, as the JSON text it came in.
 */
public class WeiboResponse {
    public String body;
}
