package unnamed;

/**
 * Outcome of one bookmark sync run of BookmarkSyncManager: the code of the download/merge step
 * (0 on success, 1001-1005 on failures) and of the upload step (0 or 3 when the upload went through).
 */
public class SyncResult {
    public int downloadResult;
    public int uploadResult;

    public SyncResult(BookmarkSyncManager manager) {
    }
}
