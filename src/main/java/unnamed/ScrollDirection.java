/*
 * Direction of the current drag; it is reset to NORMAL at each finger-down.
 */
package unnamed;

enum ScrollDirection {
    UP, DOWN, NORMAL
}
