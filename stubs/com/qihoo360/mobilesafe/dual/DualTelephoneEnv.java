/*
 * Stand-in for the 360 mobile-safe dual-SIM module (com.qihoo360.mobilesafe), written from its
 * callers: the environment DualMainEntry.getDualEnv() hands out (the project's
 * TelephonyEnvironment), over Android's public API: the slot count, each card's radio type and
 * operator, and the APN tables.
 */
package com.qihoo360.mobilesafe.dual;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.dual.base.DoubleTelephonyBase;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;

import java.util.List;

import unnamed.TelephonyEnvironment;

class DualTelephoneEnv extends TelephonyEnvironment {
    private final List<PhoneCardInterface> cards;

    DualTelephoneEnv(Context context) {
        cards = DoubleTelephonyBase.loadCards(context);
    }

    @Override
    public int getCardCount() {
        return cards.size();
    }

    @Override
    public int getCardType(int cardId) {
        if (cardId < 0 || cardId >= cards.size()) {
            return CARDTYPE_UNKNOWN;
        }
        return cards.get(cardId).getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA ? CARDTYPE_CDMA : CARDTYPE_GSM;
    }

    @Override
    public String getOperatorNumeric(int cardId) {
        return cardId < 0 || cardId >= cards.size() ? null : cards.get(cardId).getCardOperator();
    }

    @Override
    public Uri getCarrierUri(int cardId) {
        return Telephony.Carriers.CONTENT_URI;
    }

    @Override
    public Uri getPreferAPNUri(int cardId) {
        return Uri.withAppendedPath(Telephony.Carriers.CONTENT_URI, "preferapn");
    }

    @Override
    public Cursor getApnCursor(Context context, int cardId, String table, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        Uri uri = TextUtils.isEmpty(table) ? getCarrierUri(cardId) : Uri.withAppendedPath(getCarrierUri(cardId), table);
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void setPrefApn(Context context, int cardId, int apnId) {
        ContentValues values = new ContentValues();
        values.put("apn_id", apnId);
        try {
            context.getContentResolver().update(getPreferAPNUri(cardId), values, null, null);
        } catch (RuntimeException ignored) {
            // the APN tables are the system's; without its permission nothing changes
        }
    }

    @Override
    public Intent getApnSetIntent() {
        return new Intent(Settings.ACTION_APN_SETTINGS);
    }
}
