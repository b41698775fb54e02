/*
 * Plugin module callback receiving the night-mode flag, brightness value and color string whenever
 * the theme changes.
 */
package com.qihoo.browser.plugins.noval.m;

import com.qihoo.browser.framework.IPluginModule;

public interface INovelListener extends IPluginModule {

	public void onThemeModeChanged(boolean isNightMode, int percentBrightness, String nightModeColor);
}
