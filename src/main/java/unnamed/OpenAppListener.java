/*
 * Outcome callbacks for SchemeUrlOpener; onFallback passes the alternative URLs.
 */
package unnamed;

public interface OpenAppListener {
    public void onSuccess();

    public void onError(String e);

    public void onFallback(String webUrl, String leidianUrl);
}
