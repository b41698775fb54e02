/*
 * Runnable that sets the container's top done button text to the given title when it runs.
 */
package unnamed;

class SetTitleRunnable implements Runnable {
    final SpeedDialContainer owner;
    final String title;

    SetTitleRunnable(SpeedDialContainer owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    public void run() {
        this.owner.doneButtonTop.setText(this.title);
    }
}
