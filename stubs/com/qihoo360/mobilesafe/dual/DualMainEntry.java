/*
 * Stand-in for the 360 mobile-safe dual-SIM module (com.qihoo360.mobilesafe), written from its
 * callers: its entry point. init() tells the registered listeners it starts, reads the device's
 * SIM slots (one or two) through Android's TelephonyManager/SubscriptionManager, and tells them it
 * ended; then the environment, each slot's card and the slot carrying mobile data can be asked for.
 */
package com.qihoo360.mobilesafe.dual;

import android.content.Context;
import android.telephony.SubscriptionManager;

import com.qihoo360.mobilesafe.dual.base.BaseDualPhone;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DualSimConfig;
import unnamed.DualSimStateListener;
import unnamed.TelephonyEnvironment;

public class DualMainEntry {
    private static final List<DualSimStateListener> listeners = new CopyOnWriteArrayList<>();
    private static Context appContext;
    private static TelephonyEnvironment dualEnv;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void registerDualModuleStateListener(DualSimStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void init(Context context, DualSimConfig config) {
        if (appContext == null) {
            setAppContext(context);
        }
        for (DualSimStateListener l : listeners) {
            l.onInitStart();
        }
        forceUpdateDualModuleConfig(appContext);
        for (DualSimStateListener l : listeners) {
            l.onInitEnd();
        }
    }

    /** Reads the SIM slots again (after a SIM change). */
    public static void forceUpdateDualModuleSource(Context context) {
        forceUpdateDualModuleConfig(context);
    }

    public static synchronized void forceUpdateDualModuleConfig(Context context) {
        Context c = context != null ? context : appContext;
        if (c != null) {
            dualEnv = new DualTelephoneEnv(c);
        }
    }

    public static synchronized TelephonyEnvironment getDualEnv() {
        if (dualEnv == null && appContext != null) {
            dualEnv = new DualTelephoneEnv(appContext);
        }
        return dualEnv;
    }

    /** The card in the slot (0 or 1), or null when the device has no such slot. */
    public static BaseDualPhone getPhoneCard(Context context, int slot) {
        TelephonyEnvironment env = getDualEnv();
        if (env == null || slot < 0 || slot >= env.getCardCount()) {
            return null;
        }
        return new BaseDualPhone(context, slot);
    }

    /** The slot whose SIM carries mobile data, or -1. */
    public static int getCurrentNetwork(Context context) {
        int subId = SubscriptionManager.getDefaultDataSubscriptionId();
        return subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID ? -1 : SubscriptionManager.getSlotIndex(subId);
    }
}
