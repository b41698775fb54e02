package unnamed;

/**
 * Asked to start a download once the user confirmed it (YunpanLauncher's confirm dialog, through
 * YunpanDownloadClickListener); DownloadStarter hands it to the download manager screen's dialog.
 */
public interface DownloadRequestListener {
    void onDownloadRequest(String path, String url, String referer, String fileName, long fileSize, String params);
}
