/*
 * Callback contract for long-press key events: key code and KeyEvent in, boolean out.
 */
package com.qihoo.browser.framework.listeners;

import android.view.KeyEvent;

public interface IOnKeyLongPress {

    boolean onKeyLongPress(int keyCode, KeyEvent event);

}
