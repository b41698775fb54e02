/*
 * Callback interface reporting a current count, a total and a percent value.
 */
package unnamed;

public interface ProgressListener {
  void onProgress(int current, int total, int percent);
}
