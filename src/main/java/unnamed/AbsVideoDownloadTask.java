/*
 * Runs a video download on top of the multi-threaded downloader and keeps a DownloadTaskBase
 * record in step with the task's total size, loaded size and save path. When a response brings a
 * new total size, the size is copied into the record and listeners are told. On finish, the size
 * measured on disk becomes both the total and the loaded size. A failure picks its status from
 * network connectivity. After the download, renameSingleFile adds ".mp4", either to the single
 * file or to each numbered part moved into a directory at savePath.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Locale;

abstract class AbsVideoDownloadTask extends MultiThreadDownloadTask {

	/**
	 * The record mirrored by this task; equals compares tasks through it.
	 */
	protected DownloadTaskBase downloadInfo;

	public AbsVideoDownloadTask(DownloadTaskBase downloadInfo) {
		this.downloadInfo = downloadInfo;
		initFromInfo(downloadInfo);
	}

	/**
	 * Called from the constructor, so an override in a subclass runs before that subclass's field
	 * initializers. A null info leaves totalSize and savePath untouched.
	 */
	protected void initFromInfo(DownloadTaskBase info) {
		// pending status
		this.status = 10;
		if (info != null) {
			totalSize = info.getTotalSize();
			savePath = info.getSavePath();
		}
	}

	@Override
	public void onResponseReceived(DownloadThread downloadThread, HttpResponseInfo responseInfo) {
		super.onResponseReceived(downloadThread, responseInfo);
		// The record changes only when super produced a positive totalSize that differs from it.
		// For example, a record of 0 and a totalSize of 5000 sets the record to 5000 and notifies,
		// while a totalSize of 0 changes nothing.
		if (downloadInfo.getTotalSize() != totalSize && totalSize > 0) {
			Log.i("AbsVideoDownloadTask", "onResponseReturned totalSize: " + totalSize + ", mDownloadInfo.getTotalSize(): " + downloadInfo.getTotalSize() + ", downloadSize: "
					+ downloadInfo.getLoadedSize());
			downloadInfo.setTotalSize(totalSize);
			downloadInfo.setSavePath(savePath);
			notifyProgress();
			notifyListener();
		}
	}

	@Override
	protected void onDownloadFinished() {
		// The finished size comes from the file on disk rather than the bytes counted, so total
		// and loaded size both match the actual file. They are set before super runs so that it
		// sees the measured values.
		long size = calcDownloadedSize();
		Log.i("AbsVideoDownloadTask", "task video finish " + size + " " + savePath);
		totalSize = size;
		finishedSize = size;
		downloadInfo.setTotalSize(size);
		downloadInfo.setLoadedSize(size);
		downloadInfo.setSavePath(savePath);
		super.onDownloadFinished();
	}

	@Override
	public void setFailed(DownloadThread downloadThread, int errorCode) {
		// Whenever config reports no connection, the code passed in is replaced by 2, so a
		// disconnected network is reported the same way whatever the thread's error was.
		this.errorCode = errorCode;
		if (config != null && !config.isConnected()) {
			// network not usable
			this.errorCode = 2;
		}
		if (this.errorCode == 2) {
			// failed because the network is unusable
			status = 80;
		} else {
			// failed
			status = 50;
		}
		Log.e("AbsVideoDownloadTask", "downloadFailed downloadThread: " + downloadThread + ", errorCode: " + errorCode + ", errorCode: " + errorCode + ", config: "
				+ config);
		notifyStatusChanged();
	}

	@Override
	protected void renameSingleFile() {
		super.renameSingleFile();
		String suffix = getVideoSuffix();
		// Several URLs: each part file moves to its own numbered file in a directory at savePath.
		// One URL: the file itself gets the suffix and savePath follows it.
		if (urlCount > 1) {
			for (int i = 0; i < urlCount; i++) {
				moveFile(getPartFilePath(i), getSegmentPath(i) + suffix);
			}
		} else {
			// savePath is moved along with the rename so that later calcDownloadedSize and
			// getSavePath read the renamed file.
			renameFile(savePath, savePath + suffix);
			this.savePath += suffix;
		}
	}

	/**
	 * Resolves savePath lazily and stores it if it is empty. A negative segment returns savePath
	 * unchanged.
	 */
	private String getSegmentPath(int segment) {
		if (TextUtils.isEmpty(savePath)) {
			this.savePath = resolveSavePath();
		}
		StringBuilder builder = new StringBuilder(savePath);
		if (segment >= 0) {
			String fileName = getFileName(savePath);
			// Example: savePath "/d/v" and segment 3 give "/d/v/v_000003", and the caller appends
			// ".mp4".
			builder.append(File.separator).append(fileName).append("_").append(formatSegmentIndex(segment));
		}
		return builder.toString();
	}

	/**
	 * Returns the last path component, for example "/d/v" gives "v". A path with no separator, or
	 * one ending in a separator, gives "".
	 */
	private String getFileName(String path) {
		String fileName = "";
		int index = path.lastIndexOf(File.separator);
		if (index > -1 && index < path.length()) {
			fileName = path.substring(index + 1);
		}
		return fileName;
	}

	/**
	 * Zero-pads to six digits with a fixed locale, so the result does not depend on the device
	 * locale: 3 gives "000003", and values above 999999 simply get more digits.
	 */
	private String formatSegmentIndex(int segment) {
		return String.format(Locale.CHINA, "%06d", segment);
	}

	/**
	 * File.length gives 0 when nothing exists at savePath.
	 */
	protected long calcDownloadedSize() {
		File file = new File(savePath);
		return file.length();
	};

	@Override
	protected void notifyProgress() {
		// The record is updated before super notifies, so listeners that read the record see the
		// current finishedSize.
		downloadInfo.setLoadedSize(finishedSize);
		super.notifyProgress();
	}

	@Override
	protected void notifyFinished() {
		Log.i("AbsVideoDownloadTask", "notifyTaskSpeedChaned mDownloadSize: " + finishedSize + ", speed: " + speed);
		notifyProgress();
	}

	public DownloadTaskBase getDownloadInfo() {
		return downloadInfo;
	}

	/**
	 * The status follows connectivity, as in setFailed, but the error code is always 11.
	 */
	protected void failWithError() {
		if (config != null && !config.isConnected()) {
			status = 80;
		} else {
			status = 50;
		}
		errorCode = 11;
		notifyStatusChanged();
	}

	/**
	 * Only a listener that implements DownloadStateListener gets onTaskChanged; any other listener
	 * is skipped.
	 */
	protected void notifyListener() {
		if (listener instanceof DownloadStateListener) {
			((DownloadStateListener) listener).onTaskChanged(this);
		}
	}

	/**
	 * A missing source is skipped silently. The target's parent, which is the savePath directory
	 * for segments, is created before the rename.
	 */
	private void moveFile(String fromPath, String toPath) {
		Log.e("AbsVideoDownloadTask", "moveFile fromPath: " + fromPath + ", toPath: " + toPath);
		File file = new File(fromPath);
		if (file.exists()) {
			File targetFile = new File(toPath);
			if (!targetFile.getParentFile().exists()) {
				targetFile.getParentFile().mkdirs();
			}
			renameFile(fromPath, toPath);
		}
	}

	private String getVideoSuffix() {
		return ".mp4";
	}

	@Override
	public String getSavePath() {
		// An empty savePath falls back to resolveSavePath without storing the result, unlike
		// getSegmentPath, which stores it.
		return TextUtils.isEmpty(savePath) ? resolveSavePath() : super.getSavePath();
	}

	@Override
	public boolean equals(Object obj) {
		// Accepts either a record or another video task and compares records, so a task equals its
		// own DownloadTaskBase.
		if (obj instanceof DownloadTaskBase || obj instanceof AbsVideoDownloadTask) {
			DownloadTaskBase aTask = (obj instanceof DownloadTaskBase) ? (DownloadTaskBase) obj : ((AbsVideoDownloadTask) obj)
					.getDownloadInfo();
			return downloadInfo.equals(aTask);
		}
		return false;
	}

}
