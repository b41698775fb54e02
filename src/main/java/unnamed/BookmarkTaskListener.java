/*
 * Callbacks for a bookmark task: one when it starts and one carrying its integer result.
 */
package unnamed;

public interface BookmarkTaskListener {
    void onStart();
    void onProgress(int result);
}
