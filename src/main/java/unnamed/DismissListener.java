/*
 * Callback run when an ItemPopupWindow closes through an item click or an outside touch.
 */
package unnamed;

public interface DismissListener {
	void onDismiss();
}
