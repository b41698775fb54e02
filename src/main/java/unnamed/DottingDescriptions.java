/*
 * Turns dotting keys into debug log lines with readable descriptions. A key is either "name" or
 * "group:name", and each part is looked up in the description tables, falling back to the key text
 * itself. Everything is static and gated by the enabled flag: with it false, dotWithKey returns at
 * once, and only the plain dot method still logs through Logger.
 */
package unnamed;

import java.util.Hashtable;

public class DottingDescriptions {

	public static boolean enabled = false;

	static {
		// This block runs once at class load, while enabled still holds its initializer value, so
		// setting enabled later never calls init.
		if (enabled) {
			init();

		}
	}

	public static Hashtable<String, String> descriptions = new Hashtable<String, String>();

	public static Hashtable<String, Hashtable<String, String>> groupedDescriptions = new Hashtable<String, Hashtable<String, String>>();

	/**
	 * Returns null while disabled. When enabled, a key missing from descriptions comes back
	 * unchanged.
	 */
	private static String lookupDescription(String key) {
		String value = null;
		if (enabled) {
			value = descriptions.get(key);
			if (value == null) {
				value = key;
			}
		}
		return value;
	}

	private static String lookupGroupDescription(String group, String key) {
		String value = null;
		if (enabled) {
			// A missing group table and a missing key both fall back to the key itself.
			Hashtable<String, String> table = groupedDescriptions.get(group);
			if (table != null) {
				if (table.containsKey(key)) {
					value = table.get(key);
				}
			}
			if (value == null) {
				value = key;
			}
		}
		return value;
	}

	private static void init() {
	}

	public static void dot(String value) {
		String debugMessage = "dot " + value;
		Logger.debug("DottingDescriptions", debugMessage);
	}

	/**
	 * The null check on dk comes after the enabled check, so a null key throws
	 * IllegalArgumentException only while enabled.
	 */
	public static void dotWithKey(DottingKey dk, String value) {
		if (!enabled)
			return;
		String description = null;

		if (dk == null) {
			throw new IllegalArgumentException("dotting key is null");
		}

		String key = dk.key;
		// For example, "a:b" logs as "descA(descB in group a)", while "a:b:c" is rejected. An
		// empty key splits into one empty element and is looked up as is.
		String[] keys = key.split(":");
		if (keys.length > 2 || keys.length <= 0) {
			throw new IllegalArgumentException("illegal dotting key:"
					+ dk.toString());
		}
		if (keys.length == 2) {
			description = lookupDescription(keys[0])
					+ "(" + lookupGroupDescription(keys[0], keys[1])  + ")";

		} else {
			description = lookupDescription(keys[0]);
		}

		// A leading "basedk_only" marker is stripped before logging, so the key "basedk_onlyx" is
		// logged as "x".
		String debugMessage = "dot " + value + ":"
				+ (key.startsWith("basedk_only") ? key.substring("basedk_only".length()) : key)  + "="
				+ "[" + description + "]";
		Logger.debug("DottingDescriptions", debugMessage);
	}

	public static void dotWithKey(DottingKey dk, int value) {
		dotWithKey(dk, String.valueOf(value));
	}

}
