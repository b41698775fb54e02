/*
 * Holds two public boolean flags that callers set and read directly.
 */
package unnamed;

public class BooleanFlags {
	public boolean firstFlag;
	public boolean secondFlag;
}
