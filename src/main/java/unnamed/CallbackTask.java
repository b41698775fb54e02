/*
 * Background task that hands its result to a listener. onPostExecute marks the task as finished
 * and posts a ResultDelivery through MainThreadHandler. That delivery calls the listener, if one
 * is set, with this task and the result.
 */
package unnamed;

import android.content.Context;

public class CallbackTask extends CompatAsyncTask<Object, Object, Object> {

    protected Context context;
    protected CallbackTask finishedTask;
    protected ResultListener listener;

    public CallbackTask(Context context, String s, String s1) {
        finishedTask = null;
        listener = null;
        this.context = context;
    }

    public void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // This is set before the post, so ResultDelivery passes this task rather than null to the
        // listener.
        finishedTask = this;
        MainThreadHandler.getMainHandler().post(new ResultDelivery(this, result));
    }
}
