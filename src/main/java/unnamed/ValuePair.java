/*
 * A mutable pair of public string fields with no behaviour.
 */
package unnamed;

public class ValuePair
{
	public String key;
	public String value;
}
