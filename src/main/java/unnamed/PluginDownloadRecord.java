package unnamed;

/**
 * One plug-in download as the download provider holds it (mimetype "plugin"), read by
 * DownloadDbHelper.readTask: the download's title is the plug-in's package name.
 */
public class PluginDownloadRecord {
    private long downloadId;
    private int status;
    private String filePath;
    private String packageName;
    private String mimeType;
    private String url;
    private long totalBytes;
    private long currentBytes;
    private long contentLength;
    private int deleted;
    private int notifyType;

    public void setId(long id) {
        this.downloadId = id;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setPath(String path) {
        this.filePath = path;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setTitle(String title) {
        this.packageName = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setUri(String uri) {
        this.url = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public boolean isDeleted() {
        return deleted != 0;
    }

    /** What the last change of this download was; rows read from the provider carry 0. */
    public int getNotifyType() {
        return notifyType;
    }
}
