package unnamed;

// Marker parameter type for the public HidebarGestureListener constructor.
public class ConstructorMarker {
}
