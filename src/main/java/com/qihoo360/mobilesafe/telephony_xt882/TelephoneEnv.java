/*
 * Maps SIM slots to carrier and preferred-APN content URIs for one dual-SIM handset family,
 * supplies the settings intent, and writes the preferred APN. Slot 0 uses the first preferred-APN
 * URI and apn_id; other slots use the second URI and apn2_id. Unlike an insert-or-update approach,
 * setPrefApn here only updates, so a preference row must already exist for a write to land.
 */
package com.qihoo360.mobilesafe.telephony_xt882;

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
    private final Uri carrierUri;
    private final Uri carrierUriAlt;
    private final Uri preferApn2Uri;
    private final Uri preferApnUri;

    public TelephoneEnv() {
        carrierUri = Telephony.Carriers.CONTENT_URI;
        // Same table as carrierUri, so the slot id does not change which carriers table is
        // queried.
        carrierUriAlt = Telephony.Carriers.CONTENT_URI;
        preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
        preferApn2Uri = Uri.parse("content://telephony/carriers/preferapn2");
    }

    @Override
    public void setPrefApn(Context context, int simId, int id) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        if (simId == 0)
            values.put("apn_id", Integer.valueOf(id));
        else
            values.put("apn2_id", Integer.valueOf(id));
        try {
            // Update only: with no matching row this changes nothing, and the returned row count
            // is discarded, so the caller cannot tell.
            cr.update(getPreferAPNUri(simId), values, null, null);
        } catch (Exception e) {
            // Exceptions are logged and swallowed; the method never reports failure.
            Log.e("TelephoneEnvInterface", "", e);
        }
    }

    @Override
    public int getCardType(int simId) {
        int i = 0;
        // Only ids 0 and 1 are told apart; any other value returns 0 silently, e.g. simId 5 gives
        // 0.
        if (simId != 0)
            if (1 == simId)
                i = 1;
        return i;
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
    public Intent getApnSetIntent() {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName("com.android.phone", "com.android.phone.DualSimSetting");
        return intent;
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
    public String getOperatorNumeric(int simId) {
        return DoubleTelephonyManager.phoneCardsList.get(simId).getCardOperator();
    }

    @Override
    public Cursor getApnCursor(Context ctx, int simId ,String tbl, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver resolver = ctx.getContentResolver();
        Uri uri = getCarrierUri(simId);

        Uri table;
        // Non-empty tbl becomes an extra path segment on the carriers URI; null or empty queries
        // the base URI as is.
        if (!TextUtils.isEmpty(tbl))
            table = Uri.withAppendedPath(uri, tbl);
        else
            table = uri;

        return resolver.query(table, projection, selection, selectionArgs, sortOrder);
    }
}
