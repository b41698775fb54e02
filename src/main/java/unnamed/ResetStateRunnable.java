/*
 * Posted after the upglide animation ends; it turns clicks on the tab switcher back on.
 */
package unnamed;

class ResetStateRunnable implements Runnable {
    final UpglideAnimationListener owner;

    ResetStateRunnable(UpglideAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.setClickEnabled(true);
    }
}
