/*
 * Clamps the name field's selection so that neither end passes the last '.', which keeps the
 * extension out of it. With no dot, the selection is left as it is.
 */
package unnamed;

class SelectBaseNameRunnable implements Runnable
{

    public void run()
    {
        int dotIndex;
        if(owner.nameInput.getText() == null)
            dotIndex = -1;
        else
            dotIndex = owner.nameInput.getText().toString().lastIndexOf(46);
        // Keep the selection from reaching into the extension
        if(dotIndex >= 0)
        {
            int start = owner.nameInput.getSelectionStart();
            int end = owner.nameInput.getSelectionEnd();
            // In "song.mp3" the dot is at 4, so a selection from 2 to 8 becomes 2 to 4.
            if(start > dotIndex)
                start = dotIndex;
            if(end > dotIndex)
                end = dotIndex;
            owner.nameInput.setSelection(start, end);
        }
    }

    final PathEditTouchListener owner;

    SelectBaseNameRunnable(PathEditTouchListener pathedittouchlistener)
    {
        owner = pathedittouchlistener;
    }
}
