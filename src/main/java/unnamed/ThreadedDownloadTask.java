package unnamed;

import java.util.List;

public abstract class ThreadedDownloadTask implements DownloadThreadListener {
    protected int errorCode = 6;
    protected long finishedSize;
    protected ConnectionStatus config;
    protected String cacheKey;
    protected ThreadedDownloadListener listener;
    protected String savePath;
    protected int speed;

    protected int status = 10;
    protected long totalSize;
    protected List<String> urls;
    protected int urlCount;


    public void setListener(ThreadedDownloadListener listener) {
        this.listener = listener;
    }

    public void setWaiting() {
        this.status = 10;
    }

    public void start() {
        this.status = 20;
    }

    public void pause() {
        this.status = 30;
    }

    public void cancel() {
        this.status = 70;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isDownloading() {
        return this.status == 20;
    }

    public boolean isWaiting() {
        return this.status == 10;
    }

    public boolean isFinished() {
        return this.status == 60;
    }

    public boolean isFailed() {
        return this.status == 50;
    }

    public boolean isPaused() {
        return this.status == 30;
    }

    public boolean isCancelled() {
        return this.status == 70;
    }

    public void setConnectionStatus(ConnectionStatus config) {
        this.config = config;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public long getFinishedSize() {
        return this.finishedSize;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    protected void notifyStatusChanged() {
        if (this.listener != null) {
            this.listener.onStateChanged(this);
        }
    }

    protected void notifyProgress() {
        if (this.listener != null) {
            this.listener.onProgress(this);
        }
    }

    protected void notifyFinished() {
        if (this.listener != null) {
            this.listener.onStart(this);
        }
    }

    public void onThreadProgress(DownloadThread downloadThread, long size) {
        notifyProgress();
    }

    public void onThreadFailed(DownloadThread downloadThread, int error) {
        notifyStatusChanged();
    }

    public void onThreadFinished(DownloadThread downloadThread) {
        notifyStatusChanged();
    }
}
