/*
 * Single-method callback through which an implementer receives a new index value.
 */
package unnamed;

public interface IndexCallback
{
	void onIndexChanged(int index);
}
