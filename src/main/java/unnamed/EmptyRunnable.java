/*
 * Runnable whose run does nothing; showAt posts it in night mode.
 */
package unnamed;

class EmptyRunnable implements Runnable
{
    final ItemPopupWindow owner;

    EmptyRunnable(ItemPopupWindow owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
    }
}
