/*
 * Where a reader open request comes from; PUSH and Shelf_or_Main change the fallback behaviour.
 */
package unnamed;

public enum OpenType {
    PUSH, ZDUrl, HTTP, NATIVE, Main, Shelf_or_Main,
}
