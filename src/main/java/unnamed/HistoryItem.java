/*
 * One back-forward history entry; only its URL is exposed.
 */
package unnamed;

public interface HistoryItem {
    String getUrl();
}
