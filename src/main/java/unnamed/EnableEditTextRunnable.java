/*
 * When run, re-enables the edit text held by the given PathSelectTouchListener.
 */
package unnamed;

class EnableEditTextRunnable
    implements Runnable
{

    final PathSelectTouchListener listener;

    EnableEditTextRunnable(PathSelectTouchListener pathselecttouchlistener)
    {
        listener = pathselecttouchlistener;
    }

    public void run()
    {
        listener.editText.setEnabled(true);
    }
}
