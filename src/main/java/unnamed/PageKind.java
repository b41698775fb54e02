/*
 * Enum with a single constant, Page.
 */
package unnamed;

public enum PageKind {
	Page
}
