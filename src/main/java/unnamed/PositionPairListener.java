/*
 * Callback interface reporting a move from one int position to another.
 */
package unnamed;

public interface PositionPairListener {
  void onMove(int from, int to);
}
