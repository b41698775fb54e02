/*
 * Syncs the container's current page with the screen scroller's current screen and passes that
 * screen to the main controller. Nothing happens when there is no scroller.
 */
package unnamed;

class CurrentScreenRunnable implements Runnable {
    final SpeedDialContainer owner;

    CurrentScreenRunnable(SpeedDialContainer owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.screenScroller != null) {
            int currentScreen = this.owner.screenScroller.getCurScreen();
            this.owner.setCurrentPage(currentScreen);
            if (this.owner.mainController != null) {
                this.owner.mainController.onScreenChanged(currentScreen);
            }
        }
    }
}
