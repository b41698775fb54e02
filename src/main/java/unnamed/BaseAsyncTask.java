package unnamed;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work takes and gives plain objects.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {
}
