/*
 * Debounces keyboard checks. Each global layout, while listening and not suppressed, marks a
 * layout pending and replaces any queued KeyboardCheckRunnable with a fresh delayed one, so only
 * the last layout in a burst triggers a check.
 */
package unnamed;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SlidingPanel owner;

    KeyboardLayoutListener(SlidingPanel panel) {
        owner = panel;
    }

    @Override
    public void onGlobalLayout() {
        if (owner.keyboardListening && !owner.suppressKeyboard) {
            owner.layoutPending = true;
            owner.removeCallbacks(owner.keyboardCheckRunnable);
            owner.postDelayed(owner.keyboardCheckRunnable, SlidingPanel.KEYBOARD_CHECK_DELAY);
        }
    }
}
