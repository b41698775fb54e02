/*
 * Callback with one method, onOrientationChange, for code that reacts to orientation changes.
 */
package unnamed;

public interface OrientationListener {
    public abstract void onOrientationChange();
}
