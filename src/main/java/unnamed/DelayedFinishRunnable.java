/*
 * When run, finishes the activity held by a SubscribingOpenListener, which posts it with a delay.
 */
package unnamed;

class DelayedFinishRunnable implements Runnable {
    final SubscribingOpenListener owner;

    DelayedFinishRunnable(SubscribingOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.finish();
    }
}
