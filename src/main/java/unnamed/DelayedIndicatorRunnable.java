/*
 * Holds a status code so that a delayed Handler post can later apply it to the download indicator
 * through updateIndicator.
 */
package unnamed;

class DelayedIndicatorRunnable implements Runnable
{

    public void run()
    {
        owner.updateIndicator(progress);
    }

    final int progress;
    final DownloadIndicatorListener owner;

    DelayedIndicatorRunnable(DownloadIndicatorListener downloadstatusiconviewcontroller, int i)
    {
        owner = downloadstatusiconviewcontroller;
        progress = i;
    }
}
