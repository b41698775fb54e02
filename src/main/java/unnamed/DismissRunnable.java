/*
 * Runnable that dismisses its ItemPopupWindow; onClick posts it with a 50 ms delay.
 */
package unnamed;

class DismissRunnable implements Runnable
{
    final ItemPopupWindow owner;

    DismissRunnable(ItemPopupWindow owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.dismiss();
    }
}
