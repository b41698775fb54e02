/*
 * Runnable, posted to the main handler by CallbackTask, that passes a task's result to the task's
 * listener. The listener is read when the runnable runs, and delivery is skipped if none is set.
 */
package unnamed;

class ResultDelivery implements Runnable {

    final CallbackTask task;
    private final Object result;

    ResultDelivery(CallbackTask callbackTask, Object taskResult) {
        task = callbackTask;
        result = taskResult;
    }

    @Override
    public void run() {
        if (task.listener != null)
            task.listener.onResult(task.finishedTask, result);
    }
}
