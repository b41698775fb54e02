/*
 * When run, re-enables the path view of the owning PathSelectTouchListener.
 */
package unnamed;

class EnableViewRunnable implements Runnable
{

    public void run()
    {
    	owner.pathView.setEnabled(true);
    }

    final PathSelectTouchListener owner;

    EnableViewRunnable(PathSelectTouchListener pathselecttouchlistener)
    {
        owner = pathselecttouchlistener;
    }
}
