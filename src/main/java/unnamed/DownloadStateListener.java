/*
 * Status listener that AbsVideoDownloadTask also calls through onTaskChanged.
 */
package unnamed;

public interface DownloadStateListener extends DownloadStatusListener {
	public void onTaskChanged(ThreadedDownloadTask aImplement);
}
