/*
 * Single-method callback that reports a yes/no outcome to its caller.
 */
package unnamed;

public interface BooleanCallback {
    void onResult(boolean success);
}
