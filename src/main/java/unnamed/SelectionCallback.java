/*
 * Receives a chosen value; SearchEngineDialog passes engine codes through it.
 */
package unnamed;

public interface SelectionCallback<T> {
	public void onSelected(T selected);
}
