/*
 * Callback contract notified with a plugin identifier string once that plugin is prepared.
 */
package com.qihoo.browser.framework.listeners;

public interface IPluginPreparedListener {

    void onPluginPrepared(String strPlugin);

}
