/*
 * Called through ItemPainter's notifyShow and notifyHide when the painter is shown or hidden.
 */
package unnamed;

public interface VisibilityListener {
	void onShow();

	void onHide();
}
