package unnamed;

/** Marker parameter type for the public constructors of the clear-button listeners. */
public class ConstructorMarker2 {
}
