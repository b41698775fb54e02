package unnamed;

import android.os.AsyncTask;

/**
 * Base of the app's background jobs: work in doInBackground off the main thread, the result handed
 * to onPostExecute on it; started with execute.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /** The work, under the name the drive tasks give it; subclasses override this or doInBackground. */
    protected Result runTask(Params... params) {
        throw new UnsupportedOperationException(getClass().getName() + " has no work");
    }

    @Override
    protected Result doInBackground(Params... params) {
        return runTask(params);
    }
}
