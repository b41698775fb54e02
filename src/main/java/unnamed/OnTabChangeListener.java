/*
 * Callback interface that reports a change of the selected tab index.
 */
package unnamed;

public interface OnTabChangeListener {
	public void onTabChanged(int tabIndex);
}
