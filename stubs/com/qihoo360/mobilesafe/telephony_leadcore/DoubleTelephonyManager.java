/*
 * Stand-in for the 360 mobile-safe dual-SIM module (com.qihoo360.mobilesafe), written from its
 * callers: the leadcore device back end. On this host its cards are read through Android's public
 * telephony API (see DoubleTelephonyBase / BaseDualPhone), not the device's hidden calls.
 */
package com.qihoo360.mobilesafe.telephony_leadcore;

import android.content.Context;

import com.qihoo360.mobilesafe.dual.base.DoubleTelephonyBase;

public class DoubleTelephonyManager extends DoubleTelephonyBase {
    public DoubleTelephonyManager(Context context) {
        super(context);
    }
}
