package unnamed;

import android.content.ContentResolver;

class ExceptionSaveTask extends ParallelAsyncTask {

    private final Runnable callback;
    private final ExceptionMap exceptions;
    private final ContentResolver resolver;

    ExceptionSaveTask(ContentResolver resolver, ExceptionMap exceptions, Runnable callback) {
        this.resolver = resolver;
        this.exceptions = exceptions;
        this.callback = callback;
    }

    /**
     * doInBackground calls this when ExceptionReporter.saveExceptions executes the task; the
     * callback runs after the save on the same background thread.
     */
    protected Void saveInBackground(Void... aVoid) {
        ExceptionReporter.saveExceptionsSync(resolver, exceptions);
        if (callback != null) {
            callback.run();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return saveInBackground((Void[]) params);
    }
}
