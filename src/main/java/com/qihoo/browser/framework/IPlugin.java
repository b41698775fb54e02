package com.qihoo.browser.framework;

import android.content.Context;

/**
 * What a plug-in's entry class (com.qihoo.browser.plugin.&lt;package&gt;.Entry) returns from its static
 * createObject: the parts of the plug-in that the host's shells run, by the shell class.
 */
public interface IPlugin {
	/** createObject(Context pluginContext, IModuleManager modules). */
	Class<?>[] PLUGIN_EXPORT_METHOD_PARAMS = {Context.class, IModuleManager.class};
	/** createObject(Context hostContext, Context pluginContext, IModuleManager modules, Class hostClass). */
	Class<?>[] PLUGIN_EXPORT_METHOD_PARAMS_EX = {Context.class, Context.class, IModuleManager.class, Class.class};

	IPluginProvider getProvider(Class<?> c);

	IPluginService getService(Class<?> c);

	IPluginReceiver getReceiver(Class<?> c, Object extra);

	IPluginModule getModule(Class<?> c, Object that);
}
