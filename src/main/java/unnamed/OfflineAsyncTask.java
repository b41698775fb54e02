/*
 * Runs fetchResult through runTask, and if the result carries code 2006 or 22008, logs in through
 * YunpanLogin and fetches once more. The result is then handed to the callback from onPostExecute.
 * Subclasses supply fetchResult, which may therefore run twice per task, and onBeforeNotify, which
 * runs before every dispatch, with or without a callback. Whenever a retry happened, the login
 * result is attached to the returned response.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

abstract class OfflineAsyncTask<Result extends BaseResponse> extends BackgroundTask<Void, Void, Result> {
    private ResultCallback<Result> callback;
    protected Context context;

    protected abstract Result fetchResult();

    public OfflineAsyncTask(Context context, ResultCallback<Result> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Result runTask(Void ... params) {
        Result result = fetchResult();
        // Only one retry is attempted, so a second 2006 or 22008 result is passed on as it is.
        if (needsRetry(result)) {
            result = retryAfterSync(result);
        }

        return result;
    }

    /**
     * If login fails, returns null or gives a nonzero code, the first result is kept, so the
     * caller still sees the original error code. In every case loginResult is attached, even when
     * it is null.
     */
    private Result retryAfterSync(Result result) {
        LoginResult loginResult = YunpanLogin.login(context);
        if (loginResult != null && loginResult.code == 0) {
            result = fetchResult();
        }

        if (result != null) {
            result.loginResult = loginResult;
        }

        return result;
    }

    /**
     * A null result never triggers a retry. Subclasses can override this to change which codes
     * retry.
     */
    protected boolean needsRetry(Result result) {
        return result != null && (result.code == 2006 || result.code == 22008);
    }

    /**
     * Code 0 goes to onSuccess and any other code to onResult with that code. A null result is
     * reported as onResult(0, null), never as onSuccess.
     */
    protected void notifyResult(Result result) {
        onBeforeNotify();

        if (callback != null) {
            if (result != null) {
                if (result.code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onResult(result.code, result);
                }
            } else {
                callback.onResult(0, null);
            }
        }
    }

    protected abstract void onBeforeNotify();

    @Override
    protected void onPostExecute(Result result) {
        notifyResult(result);
    }

    public boolean isRunning() {
        return getStatus() == AsyncTask.Status.RUNNING;
    }
}
