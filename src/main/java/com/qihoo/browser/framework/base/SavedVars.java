/*
 * Holds the process-wide resolver the base classes read; setMgr overwrites it, and it stays null
 * until set.
 */
package com.qihoo.browser.framework.base;

import unnamed.PluginResolver;

public class SavedVars {
	private static PluginResolver sPluginResolver;

	public static final void setMgr(PluginResolver pm) {
		sPluginResolver = pm;
	}

	public static final PluginResolver getPluginsManager() {
		return sPluginResolver;
	}
}
