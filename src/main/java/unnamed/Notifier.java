/*
 * Declares one no-argument callback for reporting that something changed.
 */
package unnamed;

public interface Notifier {
    public void notifyChanged();
}
