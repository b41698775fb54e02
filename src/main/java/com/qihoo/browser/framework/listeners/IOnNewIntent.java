/*
 * Callback contract that hands an incoming Intent to an implementer, returning nothing.
 */
package com.qihoo.browser.framework.listeners;

import android.content.Intent;

public interface IOnNewIntent {

    void onNewIntent(Intent intent);

}
