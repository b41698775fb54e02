/*
 * Single-method callback that hands back one boolean match result.
 */
package unnamed;

public abstract interface ResultCallback3 {
  public abstract void onResult(boolean matched);
}
