/*
 * Runnable adapter that calls execute on the stored TaskHost each time it runs.
 */
package unnamed;

class ActionRunner implements Runnable {
    final TaskHost target;

    ActionRunner(TaskHost taskHost) {
        target = taskHost;
    }

    @Override
    public void run() {
        target.execute();
    }
}
