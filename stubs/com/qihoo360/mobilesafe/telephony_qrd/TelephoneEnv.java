/*
 * Stand-in for the 360 mobile-safe dual-SIM module (com.qihoo360.mobilesafe), written from its
 * callers: the qrd back end's environment, which probes the phone type of the two slots on a
 * background thread (the project's PhoneTypeProbeThread) and keeps the result and retry count.
 */
package com.qihoo360.mobilesafe.telephony_qrd;

import android.content.Context;

import unnamed.PhoneTypeProbeThread;

public class TelephoneEnv {
    private static final String[] SERVICE_NAMES = {"phone_msim", "phone"};
    private int phoneType;
    private int retryCount;

    public static String[] getServiceNames() {
        return SERVICE_NAMES;
    }

    public static void setPhoneType(TelephoneEnv env, int type) {
        env.phoneType = type;
    }

    public static int getRetryCount(TelephoneEnv env) {
        return env.retryCount;
    }

    public static void setRetryCount(TelephoneEnv env, int count) {
        env.retryCount = count;
    }

    public static void detectPhoneType(TelephoneEnv env, Context context) {
        new PhoneTypeProbeThread(env, context).start();
    }
}
