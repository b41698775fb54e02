/*
 * Stand-in for the 360 mobile-safe adaption table (com.qihoo360.mobilesafe.adapt), written from
 * its callers: names the device adaptation the dual-SIM module runs with. This stand-in has one,
 * the general version over Android's public telephony API, and names it as the module does.
 */
package com.qihoo360.mobilesafe.adapt;

import android.content.Context;

public class Adapt {
    static final String GENERAL_VERSION = "\u901a\u7528\u7248\u672c";

    public Adapt(Context context) {
    }

    public String getAdaptName(Context context) {
        return GENERAL_VERSION;
    }
}
