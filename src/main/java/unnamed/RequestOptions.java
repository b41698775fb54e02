package unnamed;

/**
 * Options of one request sent through HttpRequestHelper2: whether its answer may be cached.
 */
public class RequestOptions {
    public boolean cacheEnabled;
}
