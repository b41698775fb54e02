/*
 * Holds a job type code and a copy of its arguments, runs the job through an AsyncJobTask, and
 * forwards start and result events to an optional JobListener.
 */
package unnamed;

public class AsyncJob {

	private AsyncJobTask task;
	private JobListener listener;
	private Object[] args = null;
	private int type;

	public AsyncJob(final int type, final Object... args) {
		this.type = type;
		// Passing no arguments leaves args null, which AsyncJobTask treats as nothing to run and
		// reports as a null result.
		int n = args.length;
		if (n > 0) {
			this.args = new Object[n];
			for (int i = 0; i < n; i++) {
				this.args[i] = args[i];
			}
		}
	}

	public Object[] getArgs() {
		return args;
	}

	public int getType() {
		return type;
	}

	public void execute() {
		// runJob is called directly, so the query runs on the calling thread and its result code
		// is not returned here.
		task = new AsyncJobTask(this);
		task.runJob();
	}

	public void setListener(JobListener listener) {
		this.listener = listener;
	}

	public void notifyStart() {
		if (listener != null) {
			listener.onStart();
		}
	}

	public void notifyResult(int result) {
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
