/*
 * Callback contract passing a key code and KeyEvent to an implementer, returning boolean.
 */
package com.qihoo.browser.framework.listeners;

import android.view.KeyEvent;

public interface IOnKeyUp {
    boolean onKeyUp(int keyCode, KeyEvent event);
}
