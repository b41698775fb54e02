/*
 * Callbacks a DownloadThread sends through its notify helpers: finish, response, failure,
 * progress.
 */
package unnamed;

public interface DownloadThreadListener {
    void onThreadFinished(DownloadThread downloadThread);

    void onResponseReceived(DownloadThread downloadThread, HttpResponseInfo httpRespInfo);

    void onThreadFailed(DownloadThread downloadThread, int errorCode);

    void onThreadProgress(DownloadThread downloadThread, long currSize);
}
