package unnamed;

/** One home card as the card manager lists it: its id, title, description, icons and whether it shows. */
public class NavigationCard {
    public final String navId;
    public final String title;
    public final String description;
    public final int iconRes;
    public final int selectedIconRes;
    public boolean visible;

    public NavigationCard(String navId, String title, String description, int iconRes, int selectedIconRes, boolean visible) {
        this.navId = navId;
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.visible = visible;
    }
}
