/*
 * Holds two optional ResourceInfo entries; hasAny is true if either is non-null.
 */
package unnamed;

public class ResourcePair {
    public ResourceInfo primary;
    public ResourceInfo secondary;

    public boolean hasAny() {
        return (this.primary == null && this.secondary == null) ? false : true;
    }
}
