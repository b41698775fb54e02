/*
 * Callback contract passing a KeyEvent to an implementer, which returns a boolean.
 */
package com.qihoo.browser.framework.listeners;

import android.view.KeyEvent;

public interface IDispatchKeyEvent {

    boolean dispatchKeyEvent(KeyEvent event);
}
