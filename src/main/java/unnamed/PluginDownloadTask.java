package unnamed;

/** The download row found for a plug-in (by its address): its id and status. */
public class PluginDownloadTask {
    private long downloadId;
    private int status;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
