/*
 * Downloads a set of URLs, one part file per URL, running up to threadCount DownloadThreads at a
 * time. Part i is written to savePath_i.tmp and renamed to savePath_i when its thread finishes and
 * that temp file exists; a single-URL task finally renames savePath_0 to savePath. launchDownload
 * resolves the path, totals bytes already on disk and calls startThreads; thread callbacks then
 * remove the thread, rename or retry, and call startThreads again until no part is left. The
 * threads list doubles as the lock for thread bookkeeping, and progressLock guards the running
 * byte total.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MultiThreadDownloadTask extends ThreadedDownloadTask implements DownloadSpeedListener {
    private final int maxThreadCount = 3;
    /**
     * Number of part threads run at once; startThreads fills the list up to this many.
     */
    private int threadCount = 1;
    /**
     * Connection count handed to each HttpMultiThreadDownload via setThreadCount; launchDownload
     * overwrites it with getHttpConnectionCount().
     */
    private int httpCount = 1;
    private SpeedCalculator speedCalculator;
    /**
     * Threads currently running; additions, removals and scans happen while synchronized on this
     * list.
     */
    private List<DownloadThread> threads;
    /**
     * Guards only the update and read of downloadedBytes in onThreadProgress.
     */
    private final Object progressLock = new Object();
    /**
     * Seeded from disk by calcDownloadedSize, then adjusted by onResponseReceived and increased by
     * each progress delta.
     */
    protected long downloadedBytes;
    protected int retryTimes = 3;
    protected HashMap<String, String> headers;

    protected abstract String resolveSavePath();

    protected abstract void onStartDownload();

    public int getThreadCount() {
        return this.threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setHttpCount(int httpCount) {
        this.httpCount = httpCount;
    }

    public int getHttpCount() {
        return this.httpCount;
    }

    /**
     * Registers this task with its SpeedCalculator so speed updates arrive in onSpeedChanged.
     */
    public MultiThreadDownloadTask() {
        this.speedCalculator = new SpeedCalculator();
        this.speedCalculator.setListener((DownloadSpeedListener)this);
        this.threads = new ArrayList();
        this.urls = new ArrayList();
    }

    public void start() {
        Log.e("BaseDownloadTask", "startDownload downloadStatus: " + this.status);
        super.start();
        onStartDownload();
    }

    protected final void launchDownload() {

        this.savePath = resolveSavePath();
        // Empty path or no URLs ends with error code 6 through the superclass handler, not this
        // class's onThreadFailed, which logs fields of the thread it is given and here there is
        // none.
        if (TextUtils.isEmpty(this.savePath) || this.urls == null || this.urls.size() <= 0) {
            super.onThreadFailed((DownloadThread)null, 6);
        } else {
            this.urlCount = this.urls.size();
            // Example: with two URLs, savePath_0 at 100 bytes and savePath_1.tmp at 40 bytes give
            // a starting total of 140.
            this.downloadedBytes = calcDownloadedSize();
            this.httpCount = getHttpConnectionCount();
            Log.e("BaseDownloadTask", "downloadFile() mThreadCount: " + this.threadCount + ", mHttpCount: " + this.httpCount + ", mDownloadUrlCount: " + this.urlCount + ", mFinishedFileSize: " + this.downloadedBytes);
            // Status 20 is set and broadcast before any thread starts, so startThread's
            // isDownloading check can let the threads run.
            this.status = 20;
            notifyStatusChanged();
            startThreads();
        }
    }

    /**
     * Listeners are detached after each cancel so callbacks from stopping threads no longer reach
     * this task.
     */
    public void pause() {

        synchronized (this.threads) {
            Log.i("BaseDownloadTask", "stopDownload() mThreadList：" + this.threads);
            for (DownloadThread downloadThread : this.threads) {
                downloadThread.cancel();
                downloadThread.setListener((DownloadThreadListener)null);
            }

            this.threads.clear();
            this.speed = 0;
            super.pause();
            Log.e("BaseDownloadTask", "stopDownload() end mThreadList：" + this.threads);
        }
    }

    public void cancel() {
        synchronized (this.threads) {
            Log.i("BaseDownloadTask", "deleteDownload() start mThreadList：" + this.threads);
            for (DownloadThread downloadThread : this.threads) {
                downloadThread.cancel();
                downloadThread.setListener((DownloadThreadListener)null);
            }

            this.threads.clear();
        }

        // Files are deleted only after the list is cleared and its lock released, then the
        // superclass cancel runs.
        deleteFiles();
        super.cancel();
        Log.i("BaseDownloadTask", "deleteDownload() end ");
    }

    protected DownloadThread createThread(String url, String filePath) {
        HttpMultiThreadDownload multiThreadHttpDownload = new HttpMultiThreadDownload(url, filePath, this.retryTimes);
        multiThreadHttpDownload.setListener(this);
        multiThreadHttpDownload.setConnectionStatus(this.config);
        multiThreadHttpDownload.setThreadCount(this.httpCount);
        multiThreadHttpDownload.setTag(this.cacheKey);
        // deleteFiles treats names ending in ".tmp" plus this same "0" specially.
        multiThreadHttpDownload.setTempSuffix("0");
        if (this.headers != null) {
            multiThreadHttpDownload.setHeaders(this.headers);
        }

        return multiThreadHttpDownload;
    }

    public void setRetryTimes(int times) {
        this.retryTimes = times;
    }

    public void addUrl(String url) {
        this.urls.add(url);
    }

    public void clearUrls() {
        if (this.urls != null) {
            this.urls.clear();
        }
    }

    protected void startThreads() {
        synchronized (this.threads) {
            Log.i("BaseDownloadTask", "download() mThreadCount: " + this.threadCount + ", c.size(): " + this.threads.size());
            // Counting starts from the threads already running: with threadCount 3 and one
            // running, at most two new threads start.
            int i = this.threads.size();

            while(true) {
                if (i >= this.threadCount) {
                    break;
                }

                int index = this.findNextIndex();
                Log.i("BaseDownloadTask", "download() index: " + index);
                if (index == -1) {
                    // While threads remain, completion waits: each finishing thread calls
                    // startThreads again, and the last one arrives here with an empty list.
                    if (this.threads.size() == 0) {
                        notifyProgress();
                        renameSingleFile();
                        onDownloadFinished();
                    }
                    break;
                }

                String partFileSavePath = getPartFilePath(index);
                String tempSavePath = getTempPath(partFileSavePath);
                startThread(this.urls.get(index), tempSavePath);
                // i advances even when startThread added nothing because the task is not
                // downloading, so the loop still ends after at most threadCount minus running
                // iterations.
                ++i;
            }

        }
    }

    protected void renameSingleFile() {
        // With more than one URL the parts stay as savePath_i.
        if (this.urlCount == 1) {
            renameFile(getPartFilePath(0), this.savePath);
        }

    }

    public int findNextIndex() {
        for(int i = 0; i < this.urlCount; ++i) {
            String partFileSavePath = getPartFilePath(i);
            // URLs are compared, not indices, so a duplicate URL is skipped while its twin is
            // being fetched.
            if (!new File(partFileSavePath).exists() && !this.isUrlDownloading(this.urls.get(i))) {
                return i;
            }
        }

        return -1;
    }

    private long calcDownloadedSize() {
        long total = 0L;

        for(int i = 0; i < this.urlCount; ++i) {
            String partFilePath = getPartFilePath(i);
            long partFileSize = this.getFileSize(partFilePath);
            // A part with no finished file counts its temp file instead; a missing file counts as
            // 0.
            if (partFileSize == 0L) {
                partFileSize = this.getFileSize(partFilePath + ".tmp");
            }

            total += partFileSize;
        }

        return total;
    }

    protected long getTempFileSize(int index) {
        String partFileSavePath = getPartFilePath(index);
        long partFileSize = this.getFileSize(partFileSavePath + ".tmp");
        return partFileSize;
    }

    private long getFileSize(String filePath) {
        File file = new File(filePath);
        return file.exists() ? file.length() : 0L;
    }

    private boolean isUrlDownloading(String url) {
        // Re-entrant when reached from startThreads, which already holds this lock.
        synchronized (this.threads) {
            for (DownloadThread downloadThread : this.threads) {
                if (url.equals(downloadThread.url)) {
                    return true;
                }
            }

            return false;
        }
    }

    protected void startThread(String url, String savePath) {
        File saveFile = new File(savePath);
        if (!saveFile.exists()) {
            // Parent directories are created before the thread writes its temp file.
            File fileDir = saveFile.getParentFile();
            fileDir.mkdirs();
        }

        Log.i("BaseDownloadTask", "downloadFile downloadUrl: " + url + ", savePath: " + savePath + ",mFinishedFileSize : " + this.downloadedBytes);
        DownloadThread downloadThread = createThread(url, savePath);
        synchronized (this.threads) {
            // The created thread is dropped without starting once the task has left the
            // downloading state.
            if (isDownloading()) {
                this.threads.add(downloadThread);
                downloadThread.start();
            }
        }
    }

    public final void onThreadFailed(DownloadThread downloadThread, int error) {
        synchronized (this.threads) {
            Log.e("BaseDownloadTask", "onThreadFail downloadThread: " + downloadThread + ", downloadThread.mSavePath: " + downloadThread.savePath + ", mThreadList: " + this.threads);
            this.threads.remove(downloadThread);
            // Only fail the task once no other thread is still running.
            if (this.threads.size() > 0) {
                return;
            }
        }

        // Runs outside the lock; the error code reported is that of the last thread to fail, and
        // earlier failures are dropped.
        setFailed(downloadThread, error);
    }

    protected void setFailed(DownloadThread downloadThread, int error) {

        this.errorCode = error;
        this.status = 50;
        notifyStatusChanged();
    }

    public void onThreadFinished(DownloadThread downloadThread) {
        Log.i("BaseDownloadTask", "onThreadSucess downloadThread: " + downloadThread + ", downloadThread.mSavePath: " + downloadThread.savePath + ", mFinishedFileSize: " + this.downloadedBytes);
        synchronized (this.threads) {
            this.threads.remove(downloadThread);
            // Complete here means the thread's temp path exists; otherwise the same URL is
            // restarted with the same temp path.
            if (isThreadFileComplete(downloadThread)) {
                // Example: savePath_1.tmp becomes savePath_1, which findNextIndex then skips
                // before startThreads picks the next part.
                renameTempFile(downloadThread.savePath);
                startThreads();
            } else {
                startThread(downloadThread.url, downloadThread.savePath);
            }
        }
    }

    protected boolean isThreadFileComplete(DownloadThread downloadThread) {
        File file = new File(downloadThread.savePath);
        return file.exists();
    }

    public void onResponseReceived(DownloadThread downloadThread, HttpResponseInfo respInfo) {
        long respSize = respInfo.getTotalSize();
        Log.i("BaseDownloadTask", "onResponseReturned downloadThread: " + downloadThread + ", contentLength: " + respSize + ", mFinishedFileSize: " + this.downloadedBytes + ", mTotalSize: " + this.totalSize);
        File file;
        // A full, non-partial response rewrites the file from the start, so its old length is
        // removed before the new position is added: a total of 500 that includes 200 from this
        // file drops to 300 at position 0.
        if (!respInfo.isPartial()) {
            file = new File(downloadThread.getSavePath());
            if (file.exists()) {
                this.downloadedBytes -= file.length();
            }
        }

        // Only a single-URL task takes its total size from the response.
        if (this.urlCount == 1 && respSize > 0L) {
            this.totalSize = respSize;
        }

        this.downloadedBytes += respInfo.getCurrentPosition();
    }

    public final void onThreadProgress(DownloadThread downloadThread, long progress) {
        long downloaded;
        synchronized (this.progressLock) {
            // progress is a delta, not a running size: deltas of 10 and 15 on a total of 100 give
            // 125.
            this.downloadedBytes += progress;
            downloaded = this.downloadedBytes;
        }
        // If the task has stopped, pause cancels every remaining thread; with none left only the
        // calling thread is cancelled.
        if (!isDownloading()) {
            if (!this.threads.isEmpty()) {
                pause();
            } else {
                downloadThread.cancel();
            }

            Log.e("BaseDownloadTask", "task stopped, but thread exist, mDownloadStatus: " + this.status + ", downloadThread: " + downloadThread);
        } else {
            updateProgress(downloaded);
        }

    }

    /**
     * Stores the snapshot, recomputes speed from the cumulative size, then notifies observers.
     */
    protected void updateProgress(long downloaded) {
        this.finishedSize = downloaded;
        this.updateSpeed();
        this.notifyProgress();
    }

    private void updateSpeed() {
        if (this.speedCalculator != null) {
            this.speed = this.speedCalculator.calculateSpeed(this.finishedSize);
        }

    }

    protected void onDownloadFinished() {
        Log.i("BaseDownloadTask", "downloadFinish savePath: " + this.savePath);
        // Status 60 is only reached from startThreads once no part is left and no thread runs.
        this.status = 60;
        notifyStatusChanged();
    }

    protected void renameTempFile(String tempFilePath) {
        // Paths without a trailing ".tmp" are left untouched.
        if (tempFilePath != null && tempFilePath.endsWith(".tmp")) {
            int len = tempFilePath.lastIndexOf(".tmp");
            String filePath = tempFilePath.substring(0, len);
            renameFile(tempFilePath, filePath);
        }

    }

    protected boolean renameFile(String filePath, String newFileName) {
        boolean result = false;
        File file = new File(filePath);
        // Returns false when the source is missing or renameTo fails; the result is only logged.
        if (file.exists()) {
            result = file.renameTo(new File(newFileName));
        }

        Log.i("BaseDownloadTask", "renameFileTo src: " + filePath + ", dst: " + newFileName + ", result: " + result);
        return result;
    }

    protected void deleteFiles() {
        if (TextUtils.isEmpty(this.savePath)) {
            this.savePath = this.resolveSavePath();
        }

        Log.e("BaseDownloadTask", "deleteAllFile, delete filePath: " + this.savePath);
        // An existing savePath file or directory is deleted outright; otherwise sibling part and
        // temp files are removed one by one.
        if (!TextUtils.isEmpty(this.savePath)) {
            File file = new File(this.savePath);
            if (file.exists()) {
                DownloadFileDeleter.deleteFileOrDir(this.savePath);
                Log.i("BaseDownloadTask", "deleteFolder mSavePath: " + this.savePath);
            } else {
                File parentFile = file.getParentFile();
                File[] files = null;
                if (parentFile != null) {
                    files = parentFile.listFiles();
                }

                if (files != null && files.length > 0) {
                    File[] children = files;
                    int childCount = files.length;

                    for(int childIndex = 0; childIndex < childCount; ++childIndex) {
                        File child = children[childIndex];
                        String childPath = child.getAbsolutePath();
                        // Matches any sibling whose path starts with savePath plus "_", such as
                        // savePath_0 and savePath_1.tmp.
                        if (childPath.startsWith(this.savePath + "_")) {
                            Log.i("BaseDownloadTask", "deleteFile path: " + childPath);
                            DownloadFileDeleter.deleteFile(childPath);
                            if (childPath.endsWith(".tmp0")) {
                                // The trailing "0" is cut off and the remaining ".tmp" path is
                                // MD5-hashed to name the CacheManager entry under cacheKey.
                                String tempUrl = childPath.substring(0, childPath.length() - "0".length());
                                byte[] keyStr = tempUrl.getBytes();
                                CacheManager.deleteFile(this.cacheKey, Md5Util3.md5Hex(keyStr));
                                Log.i("BaseDownloadTask", "CacheManager delete: " + childPath);
                            }
                        }
                    }
                }
            }
        }

    }

    protected String getPartFilePath(int urlIndex) {
        if (TextUtils.isEmpty(this.savePath)) {
            this.savePath = this.resolveSavePath();
        }

        StringBuilder filePathBuilder = new StringBuilder(this.savePath);
        // Example: savePath "/d/f" and index 2 give "/d/f_2"; a negative index returns savePath
        // itself.
        if (urlIndex >= 0) {
            filePathBuilder.append("_").append(urlIndex);
        }

        return filePathBuilder.toString();
    }

    protected String getTempPath(String filePath) {
        return filePath + ".tmp";
    }

    /**
     * Called by the SpeedCalculator; stores the speed and notifies observers through
     * notifyFinished.
     */
    public void onSpeedChanged(int speed) {
        Log.i("BaseDownloadTask", "onSpeedChaned speed: " + speed);
        this.speed = speed;
        this.notifyFinished();
    }

    protected int indexOfUrl(String url) {
        if (url != null && !"".equals(url)) {
            // Searches only the first urlCount entries and returns the first match; null, empty or
            // unknown URLs give -1.
            for(int i = 0; i < this.urlCount; ++i) {
                if (this.urls.get(i).equals(url)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * launchDownload copies this result into httpCount, so an override changes the connection
     * count each new thread receives.
     */
    protected int getHttpConnectionCount() {
        return this.httpCount;
    }
}
