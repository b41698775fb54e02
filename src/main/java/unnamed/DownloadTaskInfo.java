package unnamed;

/**
 * One row of the download list as the download manager screen shows it, read from the download
 * provider by DownloadCursorColumns.buildTask (plug-in downloads are read by DownloadDbHelper.readTask
 * as PluginDownloadRecord); reason holds the row's cursor position once the list is built.
 */
public class DownloadTaskInfo {
    private long id;
    private int status;
    private int reason;
    private boolean selected;
    private String localFilename;
    private String displayName;
    private String mediaType;
    private String userAgent;
    private String uri;
    private long totalSize;
    private long bytesSoFar;
    private long contentLength;
    private int acceptRange;
    private long cloudId;
    private int cloudStatus;
    private int cloudMsg;
    private int taskId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLocalFilename() {
        return localFilename;
    }

    public void setLocalFilename(String localFilename) {
        this.localFilename = localFilename;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setBytesSoFar(long bytesSoFar) {
        this.bytesSoFar = bytesSoFar;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public int getAcceptRange() {
        return acceptRange;
    }

    public void setAcceptRange(int acceptRange) {
        this.acceptRange = acceptRange;
    }

    public long getCloudId() {
        return cloudId;
    }

    public void setCloudId(long cloudId) {
        this.cloudId = cloudId;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public int getCloudMsg() {
        return cloudMsg;
    }

    public void setCloudMsg(int cloudMsg) {
        this.cloudMsg = cloudMsg;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
