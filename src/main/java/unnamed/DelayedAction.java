/*
 * Base for deferred work with an execute hook; getDelay reads the delay, which is 0 when the
 * no-argument constructor is used.
 */
package unnamed;

public abstract class DelayedAction {
    private int delay;

    public abstract void execute();

    public static int getDelay(DelayedAction delayedAction) {
        return delayedAction.delay;
    }

    public DelayedAction(int num) {
        this.delay = num;
    }

    public DelayedAction() {
    }
}
