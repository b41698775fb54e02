/*
 * Orders strings by String.compareTo; normalizeQuery sorts its query pieces that are not
 * name=value pairs with it.
 */
package unnamed;

import java.util.Comparator;

/**
 *	字符串比较器
 */
final class StringComparator implements Comparator {

	public int compareStrings(String lhs, String rhs) {
		return lhs.compareTo(rhs);
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareStrings((String) lhs, (String) rhs);
	}

}
