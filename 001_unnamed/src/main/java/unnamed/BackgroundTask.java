package unnamed;

import android.os.AsyncTask;

/**
 * Base of the app's background jobs: work in doInBackground off the main thread, the result handed
 * to onPostExecute on it; started with execute.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
