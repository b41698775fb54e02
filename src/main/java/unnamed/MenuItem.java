/*
 * One menu row: the string resource shown as its label and the id reported when it is clicked.
 */
package unnamed;

public final class MenuItem {
	 int textResId;
	 int itemId;
}
