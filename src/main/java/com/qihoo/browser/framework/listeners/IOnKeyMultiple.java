/*
 * Callback contract passing a key code, repeat count and KeyEvent, returning boolean.
 */
package com.qihoo.browser.framework.listeners;

import android.view.KeyEvent;

public interface IOnKeyMultiple {

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

}
