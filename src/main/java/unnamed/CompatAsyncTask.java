/*
 * Starts an AsyncTask with the parallel thread pool on API 11 and later, and with plain execute on
 * older releases.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.RejectedExecutionException;

public abstract class CompatAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public CompatAsyncTask() {
    }

    @SuppressLint("NewApi")
    public final void executeCompat(Params... params) {
        // executeOnExecutor does not exist below API 11, so the default execute is used there. The
        // NewApi suppression covers the else branch.
        if (Build.VERSION.SDK_INT < 11) {
            try {
                execute(params);
            } catch (RejectedExecutionException rejectedexecutionexception) {
                rejectedexecutionexception.printStackTrace();
            }
        } else {
            try {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (RejectedExecutionException rejectedexecutionexception1) {
                rejectedexecutionexception1.printStackTrace();
            }
        }
    }
}
