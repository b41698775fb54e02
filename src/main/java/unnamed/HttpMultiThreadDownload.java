/*
 * Downloads one URL with several HTTP threads when the server answers range requests, and falls
 * back to the inherited single-thread download when it does not. With more than one thread,
 * doDownload first starts a probe over the whole file. The probe's first partial response fixes
 * the content length, splits it into segments, restores any saved segment progress, and hands the
 * work to one thread per unfinished segment, all writing into a shared temp file. Progress
 * callbacks update the segment table and save it to a cache file. As threads finish,
 * fillThreadPool starts the next segment, and once none are left the temp file is renamed to the
 * save path. The downloadThreads list is shared state and is guarded by synchronizing on it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HttpMultiThreadDownload extends HttpDownloadThread implements DownloadThreadListener
{
  private long contentLength;
  private String cacheFileName;
  private long finishedSize;
  private long lastProgressTime;
  /**
   * Stays true until the probe's first partial response has been handled, so segmenting happens
   * once per doDownload.
   */
  private boolean checkRange = true;
  private long segmentSize;
  /**
   * Each segment thread's threadId is its segment index; isSegmentRunning relies on this.
   */
  private List<HttpDownloadThread> downloadThreads = null;
  private SegmentInfo segmentInfo;
  private int threadCount = 1;
  private int segmentCount;
  private String tempSuffix;
  
  public HttpMultiThreadDownload(String url, String savePath, int retryTimes)
  {
    super(url, savePath, retryTimes);
    this.downloadThreads = new ArrayList();
    this.savePath = savePath;
    this.url = url;
    // Default segment size is 30 MB (31457280 bytes); calcSegmentCount enlarges it for large
    // files.
    this.segmentSize = 31457280L;
  }
  
  public void setThreadCount(int threadCount)
  {
    this.threadCount = threadCount;
  }
  
  @Override
  protected void doDownload()
  {
    Log.i("HttpMutilThreadDownload", "startDownload() mDownloadThreadCount: " + this.threadCount);
    if (this.threadCount == 1)
    {
      super.doDownload();
      return;
    }
    this.checkRange = true;
    // End -1 requests the whole resource from offset 0. The probe only serves to learn the total
    // size and whether ranges are honoured.
    createAndStartThread(this.savePath, 0L, -1L);
  }
  
  @Override
  public void onResponseReceived(DownloadThread thread, HttpResponseInfo info)
  {
    Log.i("HttpMutilThreadDownload", "onResponseReturned() isCheckRange: " + this.checkRange + ", mDownloadThreadCount: " + this.threadCount + ", info: " + info);
    if (this.threadCount > 1)
    {
      if ((info != null) && (info.isPartial()))
      {
        if (this.checkRange)
        {
          this.checkRange = false;
          // prepareSegments must run before the position is set, because it computes finishedSize
          // from the restored segment state.
          prepareSegments(info.getTotalSize());
          info.setCurrentPosition(this.finishedSize);
          notifyResponse(info);
          synchronized (this.downloadThreads)
          {
            // The probe is removed before fillThreadPool counts running threads, so it does not
            // occupy a slot.
            this.downloadThreads.remove(thread);
          }
          thread.cancel();
          fillThreadPool();
        }
      }
      else
      {
        // The server does not support ranges: fall back to a single-thread download
        Log.e("HttpMutilThreadDownload", "onResponseReturned info.isPartial(): " + ((info != null) && (info.isPartial())) + ", ready to single thread download");
        // Setting the count to 1 first makes later cancel calls take the single-thread path.
        this.threadCount = 1;
        stopAllThreads();
        if (this.segmentInfo != null) {
          this.segmentInfo.setSingleThread(true);
        }
        // The saved segment table and the partial temp file belong to the segmented layout, so
        // both are discarded before restarting.
        CacheManager.deleteFile(this.saveDir, this.cacheFileName);
        DownloadFileDeleter.deleteFile(getTempFilePath());
        super.doDownload();
      }
    }
    else
    {
      // With a single thread, the response is passed on unchanged.
      notifyResponse(info);
    }
  }
  
  private void prepareSegments(long length)
  {
    this.contentLength = length;
    // The order matters: calcSegmentCount may enlarge segmentSize, and both initSegmentInfo and
    // calcFinishedSize use that size.
    this.segmentCount = calcSegmentCount(length);
    initSegmentInfo(this.segmentCount);
    this.finishedSize = calcFinishedSize();
    Log.i("HttpMutilThreadDownload", "startMutiThreadDownload() mContentLength: " + this.contentLength + ", mSegmentCount: " + this.segmentCount + ", mFinishedSize: " + this.finishedSize);
  }
  
  private void startSegmentThread(int index)
  {
    if (this.segmentInfo == null) {
      return;
    }
    SegmentRange range = this.segmentInfo.getSegment(index);
    Log.i("HttpMutilThreadDownload", "startRandomHttpDownloadThread info: " + range);
    if (range != null)
    {
      if (range.isFinished())
      {
        Log.e("HttpMutilThreadDownload", "startHttpDownloadThread has finished startPosition: " + range.startPosition + ", endPosition: " + range.endPosition);
        return;
      }
      // Every segment thread writes into the same temp file, each within its own range.
      RandomHttpDownloadThread randomThread = new RandomHttpDownloadThread(this.url, getTempFilePath(), this.retryTimes);
      randomThread.threadId = index;
      startDownloadThread(randomThread, range.startPosition, range.endPosition);
      return;
    }
    Log.e("HttpMutilThreadDownload", "startRandomHttpDownloadThread error !!!!!");
  }
  
  private void createAndStartThread(String path, long start, long end)
  {
    startDownloadThread(new HttpDownloadThread(this.url, path, this.retryTimes), start, end);
  }
  
  private void startDownloadThread(HttpDownloadThread thread, long start, long end)
  {
    thread.setPosition(start, end);
    thread.setListener(this);
    thread.setHeaders(this.headers);
    thread.setTag(getTag());
    Log.i("HttpMutilThreadDownload", "startDownloadThread downloadThread: " + thread + ", mIsStop: " + this.stopped);
    // After a stop, new threads are neither tracked nor started.
    if (!this.stopped)
    {
      synchronized (this.downloadThreads)
      {
        this.downloadThreads.add(thread);
      }
      thread.start();
    }
  }
  
  @Override
  public void cancel()
  {
    // stopped is set first, so progress callbacks that arrive afterwards cancel their own threads
    // and skip saving.
    this.stopped = true;
    if (this.threadCount == 1)
    {
      super.cancel();
      return;
    }
    stopAllThreads();
  }
  
  private void stopAllThreads()
  {
    synchronized (this.downloadThreads)
    {
      Log.i("HttpMutilThreadDownload", "stopHttpThread()() mMutilDownloadThreads：" + this.downloadThreads + ", mIsStop: " + this.stopped);
      for (HttpDownloadThread thread : this.downloadThreads)
      {
        thread.cancel();
        Log.i("HttpMutilThreadDownload", "stopThread() thread：" + thread);
      }
      this.downloadThreads.clear();
    }
    Log.i("HttpMutilThreadDownload", "stopHttpThread() mFinishedSize：" + this.finishedSize);
  }
  
  @Override
  public void onThreadProgress(DownloadThread thread, long size)
  {
    if (this.segmentInfo != null) {
      this.segmentInfo.updateSegment(thread.threadId, size);
    }
    super.notifyProgress(size);
    if (!this.stopped)
    {
      if (!isProgressNotifyDue()) {
        return;
      }
      // Segment state is written at most once per throttle window, so a restart can resume from
      // it.
      saveSegmentInfo(this.saveDir, this.cacheFileName);
      return;
    }
    thread.cancel();
    Log.e("HttpMutilThreadDownload", "onDownloadSizeChanged stop: " + this.stopped + ", nothing to do !!!");
  }
  
  private void initSegmentInfo(int count)
  {
    boolean loaded = false;
    // An existing table is kept, so a later probe response on the same object reuses it.
    if (this.segmentInfo != null) {
      return;
    }
    this.segmentInfo = new SegmentInfo(count);
    // The cache file is named by the MD5 hex of the save path, so each target file has its own
    // saved table.
    this.cacheFileName = Md5Util3.md5Hex(this.savePath.getBytes());
    Log.i("HttpMutilThreadDownload", "initSegmentInfo mSavePath: " + this.savePath + ", dir: " + this.saveDir + ", fileName: " + this.cacheFileName);
    String cached = CacheManager.readFile(this.saveDir, this.cacheFileName, false);
    if (!TextUtils.isEmpty(cached))
    {
      File tempFile = new File(getTempFilePath());
      // Saved progress is used only while the temp file it describes still exists; otherwise the
      // stale table is deleted.
      if (tempFile.exists())
      {
        loaded = this.segmentInfo.load(cached);
      }
      else
      {
        Log.e("HttpMutilThreadDownload", "initSegmentInfo has delete file: " + tempFile.getAbsolutePath() + ", ready to delete cache file");
        CacheManager.deleteFile(this.saveDir, this.cacheFileName);
      }
    }
    // Fresh ranges are laid out when nothing was cached or when load reported failure.
    if (!loaded) {
      initSegmentRanges(count);
    }
  }
  
  public synchronized void saveSegmentInfo(String dir, String fileName)
  {
    Log.i("HttpMutilThreadDownload", "saveSegmentInfo mIsStop: " + this.stopped + ", dir: " + dir + ", fileName: " + fileName);
    // Nothing is written after cancel, and an empty serialization is not saved.
    if ((!this.stopped) && (this.segmentInfo != null))
    {
      String data = this.segmentInfo.serialize();
      if (!TextUtils.isEmpty(data)) {
        CacheManager.writeFile(dir, fileName, data);
      }
    }
  }
  
  // Lets the segment info be saved at most once every 300 ms
  private boolean isProgressNotifyDue()
  {
    long now = System.currentTimeMillis();
    if (now - this.lastProgressTime > 300L)
    {
      this.lastProgressTime = now;
      return true;
    }
    return false;
  }
  
  @Override
  public void onThreadFailed(DownloadThread thread, int errorCode)
  {
    synchronized (this.downloadThreads)
    {
      Log.e("HttpMutilThreadDownload", "onThreadFail downloadThread: " + thread + ", errorCode: " + errorCode + ", mMutilDownloadThreads: " + this.downloadThreads);
      this.downloadThreads.remove(thread);
      // The other threads keep running after one fails. The failed segment stays unfinished and
      // not running, so the next fillThreadPool call restarts it. An error is reported only when
      // the last running thread fails.
      if (this.downloadThreads.size() > 0) {
        return;
      }
    }
    this.errorCode = errorCode;
    super.notifyError();
  }
  
  @Override
  public void onThreadFinished(DownloadThread thread)
  {
    Log.e("HttpMutilThreadDownload", "onThreadSucess downloadThread: " + thread + ", id: " + thread.threadId + ", start: " + thread.startPos + ", end: " + thread.endPos + ",mFinishedSize: " + this.finishedSize);
    synchronized (this.downloadThreads)
    {
      if (this.downloadThreads.contains(thread)) {
        this.downloadThreads.remove(thread);
      }
      fillThreadPool();
    }
  }
  
  private void finishDownload()
  {
    if (isAllSegmentsDone())
    {
      // Renaming happens only when every segment is finished. If the rename fails, an error is
      // reported and the cache table is kept.
      if (!new File(getTempFilePath()).renameTo(new File(this.savePath)))
      {
        super.notifyError();
        return;
      }
      CacheManager.deleteFile(this.saveDir, this.cacheFileName);
      super.notifySuccess();
      return;
    }
    super.notifyError();
  }
  
  private boolean isAllSegmentsDone()
  {
    if (this.segmentInfo == null) {
      return false;
    }
    int i = 0;
    for (;;)
    {
      if (i >= this.segmentCount) {
        return true;
      }
      if (!this.segmentInfo.isSegmentFinished(i)) {
        break;
      }
      i += 1;
    }
    return false;
  }
  
  private String getTempFilePath()
  {
    return this.savePath + this.tempSuffix;
  }
  
  public void setTempSuffix(String tempSuffix)
  {
    this.tempSuffix = tempSuffix;
  }
  
  // Files over 400 MB use 50 MB segments; a remainder over 5 MB gets a segment of its own
  private int calcSegmentCount(long length)
  {
    if (length > 419430400L) {
      this.segmentSize = 52428800L;
    }
    // Example: 100 MB holds 3 full 30 MB segments with 10 MB left over; that exceeds 5 MB, so the
    // count is 4. A 5 MB remainder would instead be absorbed by the last segment, and a 1 MB file
    // gets the minimum count of 1.
    int count = (int)(length / this.segmentSize);
    if (length % this.segmentSize > 5242880L) {
      count += 1;
    }
    if (count < 1) {
      count = 1;
    }
    return count;
  }
  
  protected void fillThreadPool()
  {
    synchronized (this.downloadThreads)
    {
      Log.i("HttpMutilThreadDownload", "download() mThreadCount: " + this.threadCount + ", mMutilDownloadThreads.size(): " + this.downloadThreads.size());
      int size = this.downloadThreads.size();
      // size counts planned threads, including any that startSegmentThread declines after cancel,
      // so the loop always ends.
      while (size < this.threadCount)
      {
        int index = findNextUnfinishedSegment();
        Log.i("HttpMutilThreadDownload", "download() index: " + index + ", mMutilDownloadThreads.size(): " + this.downloadThreads.size());
        if (index != -1)
        {
          startSegmentThread(index);
          size++;
          continue;
        }
        // Completion is checked only when no segment is left to start and no thread is still
        // running.
        if (this.downloadThreads.isEmpty()) {
          finishDownload();
        }
        break;
      }
    }
  }
  
  private void initSegmentRanges(int count)
  {
    if (this.segmentInfo == null) {
      return;
    }
    int i = 0;
    for (;;)
    {
      if (i >= count) {
        return;
      }
      long start = i * this.segmentSize;
      long end;
      // The last segment ends at contentLength - 1 and so absorbs any remainder. For a
      // 99614720-byte file with 3 segments, segment 2 runs from 62914560 to 99614719.
      if (this.segmentCount == i + 1) {
        end = this.contentLength - 1L;
      } else {
        end = (i + 1) * this.segmentSize - 1L;
      }
      this.segmentInfo.initRange(i, start, end);
      i += 1;
    }
  }
  
  private int findNextUnfinishedSegment()
  {
    if (this.segmentInfo == null) {
      return -1;
    }
    int i = 0;
    for (;;)
    {
      if (i >= this.segmentCount) {
        return -1;
      }
      // Segments that are already running are skipped, so no range gets two threads.
      if ((!this.segmentInfo.isSegmentFinished(i)) && (!isSegmentRunning(i))) {
        return i;
      }
      i += 1;
    }
  }
  
  private boolean isSegmentRunning(int index)
  {
    synchronized (this.downloadThreads)
    {
      for (HttpDownloadThread thread : this.downloadThreads)
      {
        if (thread.threadId == index) {
          return true;
        }
      }
      return false;
    }
  }
  
  private long calcFinishedSize()
  {
    long size = 0L;
    if (this.segmentInfo != null)
    {
      for (int i = 0; i < this.segmentCount; i++)
      {
        SegmentRange range = this.segmentInfo.getSegment(i);
        if (range != null) {
          // Each segment's done bytes are counted as how far its startPosition lies past
          // index*segmentSize. For example, segment 1 at 31458280 counts 1000.
          size = size + range.startPosition - range.index * this.segmentSize;
        }
      }
    }
    return size;
  }
}
