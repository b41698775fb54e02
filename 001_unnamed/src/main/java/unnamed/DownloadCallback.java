package unnamed;

public interface DownloadCallback {
	
	public String getUrl();
	
	public void startDownload(String url, boolean isOffline, boolean showToast, boolean showConfirmWindow, int errorCode);
}
