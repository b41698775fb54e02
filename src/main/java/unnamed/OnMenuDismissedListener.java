/*
 * Notified by MenuPopup after an item tap and after the hide-animation dismissal.
 */
package unnamed;

public interface OnMenuDismissedListener {
    void onDismissed();
}
