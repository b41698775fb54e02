/*
 * Maps SIM slots to carrier and preferred-APN content URIs for one dual-SIM handset family,
 * supplies the settings intent, and writes the preferred APN. Reads pick the URI by slot, with 0
 * taking the first and any other id the second preferred-APN URI. setPrefApn only updates an
 * existing row at that URI and never inserts one.
 */
package com.qihoo360.mobilesafe.telephony_xt928;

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

	private final Uri preferApnUri;
	private final Uri preferApn2Uri;

	public TelephoneEnv() {
		carrierUri = Telephony.Carriers.CONTENT_URI;
		// Same table as carrierUri, so every slot queries one carriers table.
		carrierUriAlt = Telephony.Carriers.CONTENT_URI;

		preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
		preferApn2Uri = Uri.parse("content://telephony/carriers/preferapn2");
	}

	@Override
	public int getCardType(int simId) {
		int i = 0;
		// Ids 0 and 1 map to themselves; anything else returns 0 with no log.
		if (simId != 0)
           if (1 == simId)
             i = 1;
		return i;
	}

	@Override
	public Intent getApnSetIntent() {
		Intent intent = new Intent("android.intent.action.MAIN");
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
			uri = preferApn2Uri; // carriers/preferapn2
		return uri;
	}

	@Override
	public Cursor getApnCursor(Context ctx, int simId, String tbl, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		ContentResolver resolver = ctx.getContentResolver();
		Uri uri = getCarrierUri(simId);

		Uri table;
		// Non-empty tbl is appended as a path segment; null or empty queries the carriers URI
		// itself.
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
		// both cards store the preferred APN under the same key
		values.put("apn_id", Integer.valueOf(id));
		try {
			// The slot still picks the URI, preferapn for 0 and preferapn2 otherwise; with no row
			// there, nothing is written and nothing is reported.
			cr.update(getPreferAPNUri(simId), values, null, null);
		} catch (Exception e) {
			Log.e("TelephoneEnvInterface", "", e);
		}
	}
}
