/*
 * Declares one no-argument callback, onDismiss, for implementers to receive.
 */
package unnamed;

public interface DismissListener2 {
    public void onDismiss();
}
