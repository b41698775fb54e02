package unnamed;

import android.view.View;
import android.widget.ScrollView;

/**
 * Told when the user long-presses an item of a home card: the action, the view, the item's text
 * or URL and the touch position. The cards name the call showContextMenu, show or onCardClick;
 * NavigationCardActions, the home page's handler, receives it as onCardLongPress.
 */
public interface ContextMenuListener {

    default void onCardLongPress(int action, View view, String text, int x, int y) {
    }

    default void showContextMenu(int action, View view, String text, int x, int y) {
        onCardLongPress(action, view, text, x, y);
    }

    default void show(int action, View view, String text, int x, int y) {
        showContextMenu(action, view, text, x, y);
    }

    default void onContextMenu(int action, View view, String text, int x, int y) {
        showContextMenu(action, view, text, x, y);
    }

    default void onCardClick(int action, View view, String text, int x, int y) {
        showContextMenu(action, view, text, x, y);
    }

    /** The scroll view the cards sit in, if the listener has one. */
    default ScrollView getScrollView() {
        return null;
    }

    /** The screen's orientation changed; screens that hold this listener re-apply their layout. */
    default void onOrientationChange() {
    }

    /** An item of the web page's context menu was chosen. */
    default void onMenuItemSelected(int itemId, Object args) {
    }
}
