/*
 * Finishes a scale animation: it brings the content to front, resets the view's scale to 1 and
 * turns clicks off.
 */
package unnamed;

class ScaleEndRunnable implements Runnable {
    final ScaleEndListener owner;

    ScaleEndRunnable(ScaleEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.contentView.bringContentToFront();
        owner.view.setScaleX(1.0F);
        owner.view.setScaleY(1.0F);
        owner.owner.setClickEnabled(false);
    }
}
