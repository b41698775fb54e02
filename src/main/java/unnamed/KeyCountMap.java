/*
 * HashMap from DottingKey to an Integer count that refuses non-positive counts: every put call is
 * routed through storeTimes. addTimes merges a new count with the existing one according to the
 * key's type.
 */
package unnamed;

import java.util.HashMap;

public class KeyCountMap extends HashMap {

	private static final long serialVersionUID = -2639259781583486462L;

	@Override
	public Object put(Object key, Object times) {
		return storeTimes((DottingKey)key, (Integer) times);
	}

	@SuppressWarnings("boxing" )
	public void addTimes(DottingKey key, int times) {
		// Non-positive additions are ignored. Plus sums (4 stored plus 3 gives 7), Max keeps the
		// larger, and other types overwrite with the new value.
		if (times > 0) {
			Integer current = (Integer) get(key);
			if (current == null || current <= 0) {
				current = 0;
			}

			int future = times;
			switch (key.type) {
			case Plus:
				future = times + current;
				break;
			case Max:
				future = Math.max(times, current);
				break;
			default:
			}
			putTimes(key, future);
		}
	}

	public void putTimes(DottingKey key, Integer times) {
		storeTimes(key, times);
	}

	public Integer storeTimes(DottingKey key, Integer times) {
		// A non-positive count is not stored and does not remove an existing entry; 0 is returned
		// instead of the previous value.
		if (times <= 0) {
			return 0;
		}
		return (Integer) super.put(key, times);
	}
}
