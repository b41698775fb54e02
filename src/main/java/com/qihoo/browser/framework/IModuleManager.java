package com.qihoo.browser.framework;

/**
 * Hands a plug-in the modules the host offers, by name and interface; that is the caller the
 * module is for.
 */
public interface IModuleManager {
	IPluginModule getModule(String name, Class<? extends IPluginModule> c, Object that);
}
