package unnamed;

/**
 * Status codes are plain ints, and every listener compares against the same literal values.
 */
public interface DownloadStatusListener{
    void onDownloadProgress(String id, long total, long current, int status);
    void onDownloadStatus(String pluginId, int status);
}
