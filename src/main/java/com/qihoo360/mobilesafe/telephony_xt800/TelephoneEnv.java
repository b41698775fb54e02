/*
 * Supplies dual-SIM APN details for one handset family: which carrier and preferred-APN content
 * URIs belong to each SIM slot, which settings screen to open, and how to store a preferred APN.
 * Slot 0 maps to the first preferred-APN URI and key; any other slot id maps to the second.
 * getApnCursor and setPrefApn build on getCarrierUri and getPreferAPNUri, so changing those
 * mappings changes the queries and writes too.
 */
package com.qihoo360.mobilesafe.telephony_xt800;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import unnamed.TelephonyEnvironment;

public class TelephoneEnv extends TelephonyEnvironment {

    private final Uri carrierUri = Telephony.Carriers.CONTENT_URI;
    /**
     * Holds the same table as carrierUri, so both slots query one carriers table.
     */
    private final Uri carrierUriAlt = Telephony.Carriers.CONTENT_URI;

    private final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    private final Uri preferApn2Uri = Uri.parse("content://telephony/carriers/preferapn2");

    public TelephoneEnv() {
    }

    /**
     * The context is ignored; this behaves exactly like the no-argument constructor.
     */
    public TelephoneEnv(Context ctx) {
    }

    @Override
    public int getCardType(int simId) {
        int i = 0;
        // Maps 0 to 0 and 1 to 1; any other id is logged and falls back to 0, e.g. simId 2 yields
        // 0.
        if (simId != 0) {
            if (1 == simId)
                i = 1;
            else
                Log.e("TelephoneEnv", "getCardType : simId : " + simId + "Error !");
        }
        return i;
    }

    @Override
    public Intent getApnSetIntent() {
        Intent intent = new Intent("android.intent.action.MAIN");
        // Explicit class name with the MAIN action, so the intent opens that one activity in the
        // phone app package.
        intent.setClassName("com.android.phone", "com.android.phone.DualSimSetting");
        return intent;
    }

    @Override
    public String getOperatorNumeric(int simId) {
        return DoubleTelephonyManager.phoneCardsList.get(simId).getCardOperator();
    }

    @Override
    public Uri getCarrierUri(int simId) {
        Uri uri;
        if (simId == 0)
            uri = carrierUri;
        else
            uri = carrierUriAlt;
        return uri;
    }

    @Override
    public Uri getPreferAPNUri(int simId) {
        Uri uri;
        if (simId == 0)
            uri = preferApnUri;
        else
            uri = preferApn2Uri;
        return uri;
    }

    @Override
    public Cursor getApnCursor(Context ctx, int simId, String tbl, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver resolver = ctx.getContentResolver();
        Uri uri = getCarrierUri(simId);

        Uri table;
        if (!TextUtils.isEmpty(tbl))
            table = Uri.withAppendedPath(uri, tbl);
        else
            table = uri;

        return resolver.query(table, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void setPrefApn(Context context, int simId, int id) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Slot 0 writes apn_id and every other slot writes apn2_id, matching the preferapn or
        // preferapn2 URI chosen below.
        if (simId == 0)
            values.put("apn_id", Integer.valueOf(id));
        else
            values.put("apn2_id", Integer.valueOf(id));
        try {
            // Counts the existing rows first, so a missing preference row is inserted rather than
            // updated, which would match nothing.
            Cursor c = cr.query(getPreferAPNUri(simId), null, null, null, null);
            int count = c.getCount();
            c.close();
            if (count == 0)
                cr.insert(getPreferAPNUri(simId), values);
            else
                cr.update(getPreferAPNUri(simId), values, null, null);

        } catch (Exception e) {
            // Any failure, from the query or the write, is logged and swallowed, so the caller
            // gets no sign that the preference was not saved.
            Log.e("TelephoneEnv", "", e);
        }
    }
}
