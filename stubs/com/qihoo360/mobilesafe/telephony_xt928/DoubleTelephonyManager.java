/*
 * Stand-in for the 360 mobile-safe dual-SIM module (com.qihoo360.mobilesafe), written from its
 * callers: the xt928 device back end, with its shared card list (reloaded when the SIMs change) and
 * its map of registered phone-state listeners. On this host the cards are read through Android's
 * public telephony API (see DoubleTelephonyBase / BaseDualPhone).
 */
package com.qihoo360.mobilesafe.telephony_xt928;

import android.content.Context;

import com.qihoo360.mobilesafe.dual.base.DoubleTelephonyBase;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoubleTelephonyManager extends DoubleTelephonyBase {
    public static final List<PhoneCardInterface> phoneCardsList = new ArrayList<>();
    private final Map listeners = new HashMap();

    public DoubleTelephonyManager(Context context) {
        super(context);
        if (phoneCardsList.isEmpty()) {
            reloadPhoneCards(this);
        }
    }

    public static void reloadPhoneCards(DoubleTelephonyManager manager) {
        phoneCardsList.clear();
        phoneCardsList.addAll(loadCards(manager.context));
    }

    public static Map getListeners(DoubleTelephonyManager manager) {
        return manager.listeners;
    }
}
