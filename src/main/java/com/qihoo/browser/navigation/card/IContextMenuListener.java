/*
 * Callback for reporting that a context menu was shown, with a name and any extra arguments.
 */
package com.qihoo.browser.navigation.card;

public interface IContextMenuListener {
    public void onContextMenuShowed(String name, Object... objects);
}
