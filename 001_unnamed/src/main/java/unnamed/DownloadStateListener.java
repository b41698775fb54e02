package unnamed;

/**
 * Listener that is also told of whole-task changes such as new size, path or segment size.
 */
public interface DownloadStateListener extends DownloadListener2 {
	public void onTaskChanged(DownloadTask3 aImplement);
}
