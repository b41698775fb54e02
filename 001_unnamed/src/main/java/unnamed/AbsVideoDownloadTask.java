package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Locale;

/**
 * Mirrors its total size, loaded size and save path into the shared DownloadTaskBase record, so
 * code that reads the record sees the task's state.
 */
abstract class AbsVideoDownloadTask extends MultiThreadDownloadTask {

	protected DownloadTaskBase downloadInfo;

	public AbsVideoDownloadTask(DownloadTaskBase downloadInfo) {
		this.downloadInfo = downloadInfo;
		initFromInfo(downloadInfo);
	}

	protected void initFromInfo(DownloadTaskBase info) {
		// pending status
		this.mDownloadStatus = 10;
		if (info != null) {
			mTotalSize = info.getTotalSize();
			mSavePath = info.getSavePath();
		}
	}

	@Override
	public void onResponseReceived(DownloadThread downloadThread, HttpResponseInfo responseInfo) {
		super.onResponseReceived(downloadThread, responseInfo);
		// Only a positive total that differs from the record is copied, so a response with no
		// length never overwrites a known size.
		if (downloadInfo.getTotalSize() != mTotalSize && mTotalSize > 0) {
			Log.i("AbsVideoDownloadTask", "onResponseReturned mTotalSize: " + mTotalSize + ", mDownloadInfo.getTotalSize(): " + downloadInfo.getTotalSize() + ", downloadSize: "
					+ downloadInfo.getLoadedSize());
			downloadInfo.setTotalSize(mTotalSize);
			downloadInfo.setSavePath(mSavePath);
			notifyProgress();
			notifyListener();
		}
	}

	@Override
	protected void onDownloadFinished() {
		// On finish the size on disk wins over any announced total, so the record ends with total
		// == loaded == bytes actually written.
		long size = calcDownloadedSize();
		Log.i("AbsVideoDownloadTask", "task video finish " + size + " " + mSavePath);
		mTotalSize = size;
		mDownloadedSize = size;
		downloadInfo.setTotalSize(size);
		downloadInfo.setLoadedSize(size);
		downloadInfo.setSavePath(mSavePath);
		super.onDownloadFinished();
	}

	@Override
	public void setFailed(DownloadThread downloadThread, int errorCode) {
		this.mDownloadErrorCode = errorCode;
		// An unavailable network replaces the caller's error code with 2, which then selects
		// status 80 instead of 50.
		if (mNetworkControll != null && !mNetworkControll.isAvailable()) {
			// network not usable
			this.mDownloadErrorCode = 2;
		}
		if (mDownloadErrorCode == 2) {
			// failed because the network is unusable
			mDownloadStatus = 80;
		} else {
			// failed
			mDownloadStatus = 50;
		}
		Log.e("AbsVideoDownloadTask", "downloadFailed downloadThread: " + downloadThread + ", errorCode: " + errorCode + ", mDownloadErrorCode: " + mDownloadErrorCode + ", mNetworkControll: "
				+ mNetworkControll);
		notifyStatusChanged();
	}

	@Override
	protected void renameSingleFile() {
		super.renameSingleFile();
		String suffix = getVideoSuffix();
		// Several URLs: each part file moves to its own numbered file in a directory at mSavePath.
		// One URL: the file itself gets the suffix and mSavePath follows it.
		if (mDownloadUrlCount > 1) {
			for (int i = 0; i < mDownloadUrlCount; i++) {
				moveFile(getPartFilePath(i), getSegmentPath(i) + suffix);
			}
		} else {
			renameFile(mSavePath, mSavePath + suffix);
			this.mSavePath += suffix;
		}
	}

	private String getSegmentPath(int segment) {
		if (TextUtils.isEmpty(mSavePath)) {
			this.mSavePath = getDownloadPath();
		}
		StringBuilder builder = new StringBuilder(mSavePath);
		if (segment >= 0) {
			String fileName = getFileName(mSavePath);
			// Example: mSavePath "/d/v" and segment 3 give "/d/v/v_000003", and the caller appends
			// ".mp4".
			builder.append(File.separator).append(fileName).append("_").append(formatSegmentIndex(segment));
		}
		return builder.toString();
	}

	private String getFileName(String path) {
		String fileName = "";
		int index = path.lastIndexOf(File.separator);
		if (index > -1 && index < path.length()) {
			fileName = path.substring(index + 1);
		}
		return fileName;
	}

	private String formatSegmentIndex(int segment) {
		// Six-digit zero padding keeps segment files in index order when sorted by name. A fixed
		// locale keeps the digits ASCII on any device.
		return String.format(Locale.CHINA, "%06d", segment);
	}

	protected long calcDownloadedSize() {
		File file = new File(mSavePath);
		return file.length();
	};

	@Override
	protected void notifyProgress() {
		// The record is updated before super notifies, so listeners read the current loaded size.
		downloadInfo.setLoadedSize(mDownloadedSize);
		super.notifyProgress();
	}

	@Override
	protected void notifyFinished() {
		Log.i("AbsVideoDownloadTask", "notifyTaskSpeedChaned mDownloadSize: " + mDownloadedSize + ", mDownloadSpeed: " + mDownloadSpeed);
		notifyProgress();
	}

	public DownloadTaskBase getDownloadInfo() {
		return downloadInfo;
	}

	protected void failWithError() {
		if (mNetworkControll != null && !mNetworkControll.isAvailable()) {
			mDownloadStatus = 80;
		} else {
			mDownloadStatus = 50;
		}
		mDownloadErrorCode = 11;
		notifyStatusChanged();
	}

	protected void notifyListener() {
		if (mDownloadListener instanceof DownloadStateListener) {
			((DownloadStateListener) mDownloadListener).onTaskChanged(this);
		}
	}

	private void moveFile(String fromPath, String toPath) {
		Log.e("AbsVideoDownloadTask", "moveFile fromPath: " + fromPath + ", toPath: " + toPath);
		File file = new File(fromPath);
		if (file.exists()) {
			File file2 = new File(toPath);
			if (!file2.getParentFile().exists()) {
				file2.getParentFile().mkdirs();
			}
			renameFile(fromPath, toPath);
		}
	}

	private String getVideoSuffix() {
		return ".mp4";
	}

	@Override
	public String getSavePath() {
		return TextUtils.isEmpty(mSavePath) ? getDownloadPath() : super.getSavePath();
	}

	@Override
	public boolean equals(Object obj) {
		// Matches either a record or another task whose record equals this task's record.
		if (obj instanceof DownloadTaskBase || obj instanceof AbsVideoDownloadTask) {
			DownloadTaskBase aTask = (obj instanceof DownloadTaskBase) ? (DownloadTaskBase) obj : ((AbsVideoDownloadTask) obj)
					.getDownloadInfo();
			return downloadInfo.equals(aTask);
		}
		return false;
	}

}
