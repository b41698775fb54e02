/*
 * Drives a video download whose URLs come from a stream-info request. onStartDownload sends the
 * play page URL to StreamUrlTask. onResult parses the returned descriptor into an XstmBean,
 * registers each video's first URL, then launches the download. The first response after each
 * start is checked against the segment size saved in the record, and a mismatch deletes and
 * restarts the download. segmentSizes keeps the server size of each segment still in progress, and
 * the lowest index's size is copied into the record. mIsStop makes late callbacks after pause or
 * cancel do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;

public abstract class AbsXstmDownloadTask extends AbsVideoDownloadTask implements ResultListener {

	/**
	 * The application context is kept rather than the caller's context.
	 */
	Context context;
	private XstmBean xstmBean = null;
	/**
	 * Set on each start and cleared by the first response, which is the only one that runs the
	 * saved-size check.
	 */
	private boolean checkSegment = true;

	/**
	 * Maps segment index to the size the server reported, for segments not yet finished; every
	 * access locks the array itself.
	 */
	private SparseArray<Long> segmentSizes = new SparseArray<Long>();

	public AbsXstmDownloadTask(DownloadTaskBase downloadInfo, Context context) {
		super(downloadInfo);
		// Three threads by default. initDownload narrows a multi-segment download to one thread
		// and keeps the count in mTempThreadCount.
		setThreadCount(3);
		this.context = context.getApplicationContext();
	}

	@Override
	protected void onStartDownload() {
		// Undoes any narrowing of the thread count from the previous initDownload before this
		// start.
		resumeThreadCount();
		mIsStop = false;
		// Without a play page URL there is nothing to request, so the task fails at once.
		if (!TextUtils.isEmpty(downloadInfo.getPlayPageUrl())) {
			requestXstmInfo();
		} else {
			failWithError();
		}
		checkSegment = true;
	}

	@Override
	public void pause() {
		// The listener is cleared before cancelling, so a late onResult is not delivered at all.
		if (requestTask != null) {
			requestTask.setListener(null);
			requestTask.cancel(true);
			requestTask = null;
		}
		mIsStop = true;
		super.pause();
	};

	@Override
	public void cancel() {
		Log.i("AbsXstmDownloadTask", "task delete start");
		// The listener stays set here, but onResult still ignores the result because requestTask
		// becomes null and mIsStop is true.
		if (requestTask != null) {
			requestTask.cancel(true);
			requestTask = null;
		}
		mIsStop = true;
		super.cancel();
	}

	@Override
	protected long calcDownloadedSize() {
		if (urlCount > 1) {
			File file = new File(savePath);
			// Multi-segment parts are files inside the savePath directory, so the size is the sum
			// of their lengths.
			if (file.isDirectory()) {
				long size = 0;
				File[] files = file.listFiles();
				// A savePath that is not a directory falls through to the single-file length.
				for (File singleFile : files) {
					size += singleFile.length();
				}
				return size;
			}
		}
		return super.calcDownloadedSize();
	};

	private void requestXstmInfo() {
		requestTask = new StreamUrlTask(context, null, null);
		requestTask.setListener(this);
		Log.i("AbsXstmDownloadTask", "requestDownloadInfo xstm: " + downloadInfo.getPlayPageUrl());
		requestTask.executeCompat(downloadInfo.getPlayPageUrl(), "normal", "download", 0, "", "");
	}

	@Override
	public void onResult(CallbackTask task, Object result) {
		// Only the result of the current request is taken, and only while the task is not stopped;
		// stale results are dropped.
		if (task == requestTask && !mIsStop) {
			requestTask = null;
			xstmInfo = (XstmInfo) result;
			videoUrl = xstmInfo != null ? xstmInfo.currentQuality : null;
			if (parseXstmInfo((XstmInfo) result)) {
				initDownload();
				launchDownload();
			} else {
				// If parsing threw, failWithError has already set its status and code 11 and
				// notified; this branch then sets code 13 and notifies again.
				status = 50;
				errorCode = 13;
				notifyStatusChanged();
			}
		}
	}

	/**
	 * The total is the larger of the summed video bytes and the top-level bytes. For example,
	 * videos of 300 and 500 with bytes 700 give 800, and with bytes 1000 give 1000. Returns false
	 * for a null or empty descriptor.
	 */
	private boolean parseXstmInfo(XstmInfo info) {
		boolean success = false;
		Log.i("AbsXstmDownloadTask", "receiveXstm xstmInfo: " + info);
		if (info != null && !TextUtils.isEmpty(info.xstm)) {
			try {
				xstmBean = new XstmBean(info.xstm);
				totalSize = 0L;
				for (VideoBean videoBean : xstmBean.videos) {
					totalSize += videoBean.bytes;
				}
				totalSize = Math.max(xstmBean.bytes, totalSize);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				failWithError();
			}
		} else {
			Log.i("AbsXstmDownloadTask", "task no date received");
		}
		return success;
	}

	/**
	 * Returning null means getSavePath and getSegmentPath get no path from here while savePath is
	 * empty.
	 */
	@Override
	protected String resolveSavePath() {
		// overwrite parent class
		return null;
	}

	@Override
	public void onResponseReceived(DownloadThread downloadThread, HttpResponseInfo responseInfo) {
		String url = downloadThread.getUrl();
		int index = indexOfUrl(url);
		long fileLength = responseInfo.getTotalSize();
		// A server length of 0 falls back to the descriptor's byte count for that segment.
		if (fileLength == 0) {
			fileLength = xstmBean.videos[index].bytes;
		}
		Log.i("AbsXstmDownloadTask",
				"onResponseReturned isCheckSegment: " + checkSegment + ", index: " + index + ", fileLength: " + fileLength + ", path: " + downloadThread.getSavePath() + ",downloadThread: "
						+ downloadThread);
		if (checkSegment) {
			checkSegment = false;
			Log.i("AbsXstmDownloadTask", "fileLength: " + fileLength + ", mDownloadInfo.getSegmentSize(): " + downloadInfo.getDownloadedSize());
			boolean reset = false;
			// A record of 0 always passes. For example, a record of 4000 and a server length of
			// 5000 cancel through super, zero finishedSize and later relaunch from scratch.
			if (downloadInfo.getDownloadedSize() > 0 && fileLength != downloadInfo.getDownloadedSize()) {
				Log.e("AbsXstmDownloadTask", "onResponseReturned SegmentSize different ,ready to deleteFile");
				super.cancel();
				finishedSize = 0;
				reset = true;
			} else {
				updateTotalSize(fileLength, getTempFileSize(index));
				recordSegmentSize(index, fileLength);
				super.onResponseReceived(downloadThread, responseInfo);
			}
			Log.e("AbsXstmDownloadTask", "onResponseReturned urlCount: " + urlCount + ", mTempThreadCount: " + mTempThreadCount);
			// With several segments, the count saved in initDownload is restored once the first
			// response arrives.
			if (urlCount > 1) {
				resumeThreadCount();
			}

			Log.e("AbsXstmDownloadTask", "onResponseReturned mIsStop: " + mIsStop + ", path: " + downloadThread.getSavePath() + ", status: " + status);
			if (mIsStop || isPaused() || isCancelled() && !reset) {
				downloadThread.cancel();
				super.pause();
			} else {
				// A reset relaunches the whole download; otherwise the remaining threads start.
				if (reset) {
					launchDownload();
				} else {
					startThreads();
				}
			}
		} else {
			updateTotalSize(fileLength, getTempFileSize(index));
			recordSegmentSize(index, fileLength);
			super.onResponseReceived(downloadThread, responseInfo);
		}
	}

	/**
	 * Applies only with several segments or an unknown length. An unset total first becomes
	 * urlCount times fileLength, then grows to downloadedBytes + fileLength - tempFileSize when
	 * that is larger. For example, 3 URLs of 1000 give 3000, and downloadedBytes 2500 with a
	 * 200-byte temp file raise it to 3300. The total never shrinks here.
	 */
	private void updateTotalSize(long fileLength, long tempFileSize) {
		if (urlCount > 1 || fileLength <= 0) {
			if (totalSize <= 0) {
				totalSize = urlCount * fileLength;
			}
			long newTotalSize = downloadedBytes + fileLength - tempFileSize;
			if (newTotalSize > totalSize) {
				totalSize = newTotalSize;
			}
		}
	}

	@Override
	public void onThreadFinished(DownloadThread downloadThread) {
		// A finished segment leaves the map, and the next lowest index's size becomes the record's
		// downloaded size.
		if (urlCount > 1) {
			String url = downloadThread.getUrl();
			int index = indexOfUrl(url);
			synchronized (segmentSizes) {
				segmentSizes.remove(index);
			}
			int minIndex = getMinIndex();
			if (minIndex != -1) {
				Long segmentSize;
				synchronized (segmentSizes) {
					segmentSize = segmentSizes.get(minIndex);
				}
				Log.e("AbsXstmDownloadTask", "saveSegmentSize minIndex: " + minIndex + ", size: " + segmentSize);
				if (segmentSize != null) {
					setSegmentSize(segmentSize);
				}
			}
		}
		super.onThreadFinished(downloadThread);
	};

	/**
	 * The record takes this size only when the map is empty or this index is below every stored
	 * one. For example, with {2: 900} stored, index 1 with 800 sets the record to 800.
	 */
	private void recordSegmentSize(int index, long segmentSize) {
		int minIndex = getMinIndex();
		if (minIndex == -1 || index < minIndex) {
			Log.e("AbsXstmDownloadTask", "saveSegmentSize index: " + index + ", segmentSize: " + segmentSize);
			setSegmentSize(segmentSize);
		}
		synchronized (segmentSizes) {
			segmentSizes.put(index, segmentSize);
		}
	}

	private void setSegmentSize(long segmentSize) {
		downloadInfo.setDownloadedSize(segmentSize);
		notifyListener();
	}

	/**
	 * SparseArray keeps its keys sorted ascending, so keyAt(0) is the smallest index; -1 means the
	 * map is empty.
	 */
	private int getMinIndex() {
		synchronized (segmentSizes) {
			if (segmentSizes != null && segmentSizes.size() > 0) {
				return segmentSizes.keyAt(0);
			}
			return -1;
		}
	}

	private void initDownload() {
		clearUrls();
		int count = xstmBean.videos.length;
		Log.i("AbsXstmDownloadTask", "initDownload urlCount: " + count);
		for (int i = 0; i < count; i++) {
			// getUrls puts the primary url first, so each segment registers its primary URL.
			addUrl(xstmBean.videos[i].getUrls().get(0));
			headers = xstmBean.headers;
		}
		int downloadThreadCount = getThreadCount();
		// A single segment is split across HTTP connections. With several segments, the task runs
		// one thread, and the full count is saved for resumeThreadCount.
		if (downloadThreadCount > 1) {
			if (count == 1) {
				setHttpCount(downloadThreadCount);
			} else {
				// several segments: download them one thread at a time for now
				mTempThreadCount = downloadThreadCount;
				setThreadCount(1);
			}
		} else {
			Log.e("AbsXstmDownloadTask", "initDownload() getDownloadThreadCount(): " + getThreadCount());
		}
	}

	/**
	 * 0 means no count is saved; resumeThreadCount restores only values above 1 and then clears
	 * it.
	 */
	private int mTempThreadCount;

	private void resumeThreadCount() {
		Log.i("AbsXstmDownloadTask", "resumeThreadCount() mTempThreadCount: " + mTempThreadCount + ", getDownloadThreadCount(): " + getThreadCount());
		if (mTempThreadCount > 1) {
			setThreadCount(mTempThreadCount);
			mTempThreadCount = 0;
		}
	}

	@Override
	protected int getHttpConnectionCount() {
		if (urlCount == 1 && getHttpCount() > 1) {
			String filePath = getTempPath(getPartFilePath(0));
			File file = new File(filePath);
			Log.i("AbsXstmDownloadTask", "suggestHttpThreadCount() filePath: " + filePath + ",file: " + file.exists());
			// An existing temp file for part 0 makes a single-URL download continue on one
			// connection.
			if (file.exists()) {
				return 1;
			}
		}
		return super.getHttpConnectionCount();
	};

	private StreamUrlTask requestTask;
	private String videoUrl;
	private XstmInfo xstmInfo;
	/**
	 * volatile so that a write from pause or cancel is seen by whichever thread runs the
	 * callbacks.
	 */
	private volatile boolean mIsStop;

	@Override
	protected void deleteFiles() {
		// On the main thread, deletion moves to a new thread through DeleteFileRunnable; on any
		// other thread it runs inline.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(new DeleteFileRunnable(this)).start();
		} else {
			deleteFileInternal();
		}
	}

	final void deleteFileInternal() {
		Log.i("AbsXstmDownloadTask", "deleteFile() thread name: " + Thread.currentThread().getName());
		super.deleteFiles();
	}

}
