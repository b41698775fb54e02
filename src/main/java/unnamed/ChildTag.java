/*
 * Carries a child row's group and child positions as the checkbox's tag; the adapter sets a fresh
 * one on every bind.
 */
package unnamed;

class ChildTag {
    int groupPosition;
    int childPosition;
    final DateGroupAdapter owner;

    public ChildTag(DateGroupAdapter themeGroup, int groupPosition, int childPosition) {
        owner = themeGroup;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
}
