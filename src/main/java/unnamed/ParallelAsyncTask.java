package unnamed;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class ParallelAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	/**
	 * Runs the task on the thread pool executor where the platform allows it.
	 * 
	 * @param params
	 *            The parameters of the task.
	 * 
	 * @return This instance of AsyncTask, or null below
	 *         {@link android.os.Build.VERSION_CODES#DONUT}.
	 */
	@SuppressLint("NewApi")
	public final ParallelAsyncTask<Params, Progress, Result> executeParallel(
			Params... params) {
		ParallelAsyncTask<Params, Progress, Result> result;
		try {
			result = Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT ? null
					: (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? (ParallelAsyncTask<Params, Progress, Result>) super
							.executeOnExecutor(THREAD_POOL_EXECUTOR, params)
							: (ParallelAsyncTask<Params, Progress, Result>) super.execute(params));
		} catch (Throwable e) {
			Logger.debug("ParallelAsyncTask",
					"ParallelAsyncTask executing rejected, will not crash.");
			e.printStackTrace();
			result = this;
		}
		return result;
	}

}
