/*
 * Runs one bookmark sync in the background for a BookmarkTaskRunner and reports an integer result
 * to it. onPreExecute signals the start through the runner. doInBackground calls runTask, and
 * onPostExecute sends the result to the runner's notifyProgress. Both request types give 1006 when
 * the download result is 1 or 2 and the upload result is 3.
 */
package unnamed;

public class BookmarkTask extends BackgroundTask {
    private BookmarkTaskRunner runner;

    public BookmarkTask(BookmarkTaskRunner runner) {
        this.runner = runner;
    }

    @Override
    protected void onPreExecute() {
        runner.notifyStart();
        super.onPreExecute();
    }

    /**
     * Any exception, such as a ClassCastException from wrong parameter types, becomes -1.
     * computeResult itself can still return null.
     */
    protected Integer runTask(Void... params) {
        Integer result = -1;
        try {
            result = computeResult();
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    /**
     * Type 1 expects (SyncAccount, boolean, optional boolean checkSelf) and returns the handle's
     * code. Type 2 expects (SyncAccount) and returns its detail. Null params or any other type give
     * null.
     */
    private Integer computeResult(Void... params) {
        Integer result = null;
        switch (runner.getType()) {
            case 1: {
                Object[] objs = runner.getParams();
                if (objs != null) {
                    boolean checkSelf = false;
                    if (objs.length > 2) {
                        // A third parameter that is not a Boolean throws here, and runTask turns
                        // that into -1.
                        checkSelf = (boolean) objs[2];
                    }
                    AccountBookmarkManager manager = AccountBookmarkManager.getInstance((SyncAccount) objs[0]);

                    SyncResult handle = manager.createSync((SyncAccount) objs[0], (boolean) objs[1], checkSelf);
                    if (handle != null && (handle.downloadResult == 2 || handle.downloadResult == 1) && handle.uploadResult == 3) {
                        result = 1006;
                    } else {
                        // Without the combined case, type 1 reports the download result, or -1
                        // when no handle came back.
                        result = handle == null ? -1 : handle.downloadResult;
                    }
                }
            }
            break;

            case 2: {
                Object[] objs = runner.getParams();
                if (objs != null) {
                    AccountBookmarkManager manager = AccountBookmarkManager.getInstance((SyncAccount) objs[0]);

                    // Type 2 always asks for the sync with true and false, and reports the upload
                    // result instead.
                    SyncResult handle = manager.createSync((SyncAccount) objs[0], true, false);
                    if (handle != null && (handle.downloadResult == 2 || handle.downloadResult == 1) && handle.uploadResult == 3) {
                        result = 1006;
                    } else {
                        result = handle == null ? -1 : handle.uploadResult;
                    }
                }
            }
            break;
            default:
                break;
        }
        return result;
    }

    /**
     * notifyProgress takes an int, so a null result throws NullPointerException on unboxing. The
     * exception is ignored and the listener gets no call.
     */
    protected void reportResult(Integer result) {
        try {
            runner.notifyProgress(result);
        } catch (Exception ignore) {
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Object o) {
        reportResult(((Integer) o));
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return runTask(((Void[]) objects));
    }
}
