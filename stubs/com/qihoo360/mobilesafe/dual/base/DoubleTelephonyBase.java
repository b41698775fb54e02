/*
 * Stand-in for the 360 mobile-safe dual-SIM module (com.qihoo360.mobilesafe), written from its
 * callers: what the module's per-device DoubleTelephonyManager classes share. On this host each
 * of them holds one BaseDualPhone per SIM slot the device has (Android's public API).
 */
package com.qihoo360.mobilesafe.dual.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;

import java.util.ArrayList;
import java.util.List;

public class DoubleTelephonyBase {
    public final Context context;
    /** The same context, under the name some adapters read. */
    public final Context a;
    private final List<PhoneCardInterface> cards;

    protected DoubleTelephonyBase(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.a = this.context;
        this.cards = loadCards(this.context);
    }

    /** One card per modem slot (one or two). */
    public static List<PhoneCardInterface> loadCards(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int count = Math.max(1, Math.min(2, tm.getActiveModemCount()));
        List<PhoneCardInterface> list = new ArrayList<>();
        for (int slot = 0; slot < count; slot++) {
            list.add(new BaseDualPhone(context, slot));
        }
        return list;
    }

    public List<PhoneCardInterface> getPhoneCardsList() {
        return cards;
    }

    /** The radio type (TelephonyManager.PHONE_TYPE_*) of the first card. */
    public int getCardType() {
        return cards.get(0).getPhoneType();
    }
}
