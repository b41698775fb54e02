/*
 * Callback interface passing two int positions and a boolean selection flag to onSelect.
 */
package unnamed;

public interface ItemStateListener {
  void onSelect(int position1, int position2, boolean isSelected);
}
