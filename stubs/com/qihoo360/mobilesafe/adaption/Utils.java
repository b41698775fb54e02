/*
 * Stand-in for the 360 mobile-safe adaption helpers (com.qihoo360.mobilesafe.adaption), written
 * from its callers: looks up a system service by name.
 */
package com.qihoo360.mobilesafe.adaption;

import android.content.Context;

public class Utils {
    public static Object getSystemService(Context context, String name) {
        return context == null ? null : context.getSystemService(name);
    }
}
