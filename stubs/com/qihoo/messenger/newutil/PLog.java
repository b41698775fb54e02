/*
 * Stand-in for the push messenger SDK's log helper (com.qihoo.messenger.newutil.PLog), written
 * from its callers: info lines go to Android's log.
 */
package com.qihoo.messenger.newutil;

import android.util.Log;

public class PLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
