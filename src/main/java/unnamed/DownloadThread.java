/*
 * Base thread for one download job: run calls the subclass's doDownload on the new thread, and
 * subclasses report back through the notify helpers. These forward to the DownloadThreadListener
 * only when one is set, so setListener(null) silences all later callbacks.
 */
package unnamed;

import android.util.Log;

public abstract class DownloadThread extends Thread {
    /**
     * Reported by notifyError, so a subclass must set it before calling that method.
     */
    protected int errorCode;
    protected long endPos = 0;
    protected DownloadThreadListener listener;
    protected long startPos = 0;
    protected String savePath;
    protected String url;
    protected String tag;
    protected int threadId;


    protected abstract void doDownload();

    public abstract void cancel();

    public DownloadThread(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public void setListener(DownloadThreadListener listener) {
        this.listener = listener;
    }

    public void run() {
        // Built without a Runnable, so Thread.run does nothing here and doDownload does all the
        // work.
        super.run();
        doDownload();
    }

    /**
     * Only stores and logs the byte range; how it is used is up to the subclass.
     */
    public void setPosition(long startPos, long endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
        Log.d("zj", "setDonloadPostion start: " + startPos + ", end: " + endPos);
    }

    protected void notifyError() {
        if (this.listener != null) {
            this.listener.onThreadFailed(this, this.errorCode);
        }
    }

    protected void notifySuccess() {
        if (this.listener != null) {
            this.listener.onThreadFinished(this);
        }
    }

    protected void notifyResponse(HttpResponseInfo httpRespInfo) {
        if (this.listener != null) {
            this.listener.onResponseReceived(this, httpRespInfo);
        }
    }

    protected void notifyProgress(long currSize) {
        if (this.listener != null) {
            this.listener.onThreadProgress(this, currSize);
        }
    }

    public String getSavePath() {
        return this.savePath;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
