package com.qihoo.browser.framework;

/**
 * Makes the module registered under a name and interface when it is asked for.
 */
public interface IModuleFactory {
	IPluginModule getModule(String name, Class<? extends IPluginModule> c, Object that);
}
