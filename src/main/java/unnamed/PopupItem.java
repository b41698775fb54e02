/*
 * One menu row: a string resource id to display and the int value reported when the row is chosen.
 */
package unnamed;

public final class PopupItem
{
    int textResId;
    int value;
}
