/*
 * Runs a task's file deletion on the thread that deleteFiles starts.
 */
package unnamed;

class DeleteFileRunnable implements Runnable {

	final AbsXstmDownloadTask task;

	DeleteFileRunnable(AbsXstmDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.deleteFileInternal();
	}
}
