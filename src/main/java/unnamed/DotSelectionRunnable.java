/*
 * Clamps the edit text's selection so that neither end lies past the last '.' in the text.
 */
package unnamed;

class DotSelectionRunnable
    implements Runnable
{

    final EditTextTouchListener listener;

    DotSelectionRunnable(EditTextTouchListener edittexttouchlistener)
    {
        listener = edittexttouchlistener;
    }

    public void run()
    {
        int i;
        if (listener.editText.getText() == null)
        {
            i = -1;
        } else
        {
            i = listener.editText.getText().toString().lastIndexOf('.');
        }
        // keep the selection in front of the extension
        if (i >= 0)
        {
            int j = listener.editText.getSelectionStart();
            int k = listener.editText.getSelectionEnd();
            // Example: in "report.pdf" the dot is at 6, so a selection of 3..9 becomes 3..6. With
            // no dot (-1) or null text, nothing changes.
            if (j > i)
            {
                j = i;
            }
            if (k > i)
            {
                k = i;
            }
            listener.editText.setSelection(j, k);
        }
    }
}
