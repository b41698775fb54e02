/*
 * Mutable holder that pairs a text label with a checked flag, unchecked by default.
 */
package unnamed;

public class ToggleState {
  public String label = null;
  public boolean checked = false;
}
