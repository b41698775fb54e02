/*
 * Pairs a string resource for an entry's label with its action id.
 */
package unnamed;

public final class MenuItemData {
    int textRes;
    int actionId;
}
