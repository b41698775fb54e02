package unnamed;

/** The last bulk operation run on the download list (set when downloads still running are cleared). */
public class DownloadTracker {
    public static DownloadOperation lastOperation;
}
