package unnamed;

/**
 * Marker parameter of the favorites query task constructors; callers pass null.
 */
public final class FavoritesConstructorMarker {
    private FavoritesConstructorMarker() {
    }
}
