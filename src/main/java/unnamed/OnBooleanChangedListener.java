/*
 * Callback that receives a new checked state as a boolean.
 */
package unnamed;

public interface OnBooleanChangedListener {
    public void onChanged(boolean checkState);
}
