package unnamed;

/**
 * Layout direction: side by side or stacked.
 */
enum Orientation {
    HORIZONTAL, VERTICAL
}
