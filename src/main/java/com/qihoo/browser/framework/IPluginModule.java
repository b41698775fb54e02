package com.qihoo.browser.framework;

/**
 * A module one side (host or plug-in) offers the other through the module manager, looked up by
 * name and interface (e.g. IBrowserModes, INovelListener).
 */
public interface IPluginModule {
}
