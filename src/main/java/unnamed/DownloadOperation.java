package unnamed;

/** Bulk operations of the download manager screen that are remembered in DownloadTracker. */
public enum DownloadOperation {
    clear_downloading
}
