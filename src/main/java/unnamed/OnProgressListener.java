/*
 * Callback interface that reports scroll progress as a horizontal scroll offset.
 */
package unnamed;

public interface OnProgressListener {
    public void onProgress(int scrollX);
}
