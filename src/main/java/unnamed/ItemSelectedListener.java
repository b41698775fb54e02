/*
 * Receives the chosen PopupItem's value and the popup window's data object.
 */
package unnamed;

public interface ItemSelectedListener
{
	void onItemSelected(int value, Object data);
}
