/*
 * Orders QueryParam objects by name, then by value, so normalizeQuery puts query parameters in a
 * fixed order regardless of input order.
 */
package unnamed;

import java.util.Comparator;

/**
 *	参数比较器
 */
final class ParamComparator implements Comparator {
	
	public int compareParams(QueryParam param1, QueryParam param2) {
		int result = param1.name.compareTo(param2.name);
		
		if (result == 0) {
			result = param1.value.compareTo(param2.value);
		}
		
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareParams((QueryParam)o1, (QueryParam)o2);
	}

}
