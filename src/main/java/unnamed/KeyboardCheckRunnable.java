/*
 * Decides whether the soft keyboard is showing by comparing the window's visible frame with the
 * root view's height. It then reports the result through onKeyboardChanged and keyboardVisible and
 * clears layoutPending.
 */
package unnamed;

class KeyboardCheckRunnable
        implements Runnable {

    final SlidingPanel owner;

    KeyboardCheckRunnable(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void run() {
            owner.getWindowVisibleDisplayFrame(owner.visibleRect);
            int contentTop = owner.getRootView().getHeight();
            int visibleHeight = contentTop - owner.visibleRect.top;
            // This reduces to root height minus visible bottom, e.g. a root of 1920 with a visible
            // frame from 60 to 1100 gives 1860 - 1040 = 820 px.
            int keyboardHeight = visibleHeight - (owner.visibleRect.bottom - owner.visibleRect.top);
            int[] window = new int[2];
            owner.getLocationInWindow(window);
            window[1] = window[1] + owner.restMargin;
            // Counts as shown only above 100 dp (e.g. 300 px at density 3), and only when the
            // panel's top plus restMargin sits at the visible frame's top.
            if (keyboardHeight > 100.0F * SystemInfo.density && window[1] == owner.visibleRect.top) {
                owner.onKeyboardChanged(true, keyboardHeight);
                Logger.debug(getClass().getName(), "Keyboard ");
                owner.keyboardVisible = true;
            } else {
                owner.onKeyboardChanged(false, keyboardHeight);
                owner.keyboardVisible = false;
            }
            if (owner.layoutPending)
                owner.layoutPending = false;

    }
}
