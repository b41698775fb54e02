/*
 * Callback for page index changes, with a variant that also says whether to animate.
 */
package unnamed;

public interface PageIndexListener {
	public void onIndexChanged(int index);
	public void onIndexChangedAnimated(int index, boolean isAnim);
}
