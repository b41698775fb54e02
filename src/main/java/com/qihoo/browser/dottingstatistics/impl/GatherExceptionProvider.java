/*
 * Stores and serves rows of the SQLite table gatherexception through Android's ContentProvider
 * methods, backed by an ExceptionDbHelper built in onCreate. The static UriMatcher recognises
 * record for the whole table and record/# for one row. Each public method branches on the match
 * and throws IllegalArgumentException for anything else. Single-row delete, update and query read
 * the id from the last path segment, while insert goes through buildInsertParams, which allows
 * only the whole-table URI.
 */
package com.qihoo.browser.dottingstatistics.impl;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import unnamed.ExceptionDbHelper;
import unnamed.GatherExceptionInsertRequest;
import unnamed.GatherExceptionColumns;

public class GatherExceptionProvider extends ContentProvider{

	/**
	 * Null until onCreate runs, and every other method dereferences it, so the framework must call
	 * onCreate first.
	 */
	private SQLiteOpenHelper dbHelper = null;

	private static final UriMatcher uriMatcher;

	private static final int SUBSCRIPTIONS = 1;
	private static final int SUBSCRIPTION_ID = 2;

	/**
	 * Identity map for SQLiteQueryBuilder that limits query projections to errorType, errorMsg,
	 * nettype and times. A null projection returns these four.
	 */
	private static HashMap<String, String> projectionMap;

	private static final String PROVIDER_NAME = "com.qihoo.freebrowser.gatherexception.impl.provider";
	
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDER_NAME, "record", SUBSCRIPTIONS);
		uriMatcher.addURI(PROVIDER_NAME, "record/#", SUBSCRIPTION_ID);

		projectionMap = new HashMap<String, String>();
		projectionMap.put("errorType", "errorType");
		projectionMap.put("errorMsg", "errorMsg");
		projectionMap.put("nettype", "nettype");
		projectionMap.put("times", "times");
	}
	
	@Override
	public boolean onCreate() {
		dbHelper = new ExceptionDbHelper(this, getContext());
		return true;
	}
	
	/**
	 * Returns a GatherExceptionInsertRequest holding the table name, a copied ContentValues (empty
	 * when values is null) and GatherExceptionColumns.contentUri as the base for the new row's
	 * URI.
	 */
	private GatherExceptionInsertRequest buildInsertParams(Uri uri, ContentValues values) {

		GatherExceptionInsertRequest req = new GatherExceptionInsertRequest(this);
		int urlType = uriMatcher.match(uri);

		// record/# is refused, so inserts must target the whole-table URI.
		if (urlType != SUBSCRIPTIONS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues initialValues = (values != null) ? new ContentValues(
				values) : new ContentValues();
		String lable = "";
		Uri key_uri = null;

		switch (urlType) {
		case SUBSCRIPTIONS:
			lable = "gatherexception";
			key_uri = GatherExceptionColumns.contentUri;
			break;
		}

		req.label = lable;
		req.values = initialValues;
		req.uri = key_uri;

		return req;
	}

	/**
	 * Takes the last path segment: record/42 gives 42, and a URI with no segments gives an empty
	 * string.
	 */
	private String getRecordId(Uri uri) {
		String lastPathSegment = "";
		List<String> segments = uri.getPathSegments();
		if (segments != null && segments.size() > 0) {
			lastPathSegment = segments.get(segments.size() - 1);
		}
		return lastPathSegment;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
		case SUBSCRIPTIONS:
			count = db.delete("gatherexception", selection, selectionArgs);
			break;
		case SUBSCRIPTION_ID:
			String id;
			id = getRecordId(uri);

			// For record/3 with selection nettype = ?, the clause reads _id=3 AND (nettype = ?).
			// Wrapping the selection in parentheses keeps any OR inside it bound to that row.
			count = db.delete(
					"gatherexception",
					"_id=" + id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case SUBSCRIPTIONS:
			type = "vnd.android.cursor.dir/gatherexception";
			break;
		case SUBSCRIPTION_ID:
			type = "vnd.android.cursor.item/gatherexception";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri newUri = null;

		GatherExceptionInsertRequest req = buildInsertParams(uri, values);

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// A failed insert returns -1, so no notification is sent and null is returned.
		long rowId = db.insert(req.label, null, req.values);

		if (rowId > 0) {
			// Row id 9 gives the contentUri with /9 appended, and content observers registered on
			// it are told of the change.
			newUri = ContentUris.withAppendedId(req.uri, rowId);
			getContext().getContentResolver().notifyChange(newUri, null);
		}

		return newUri;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();

		String lable = "";

		int urlType = uriMatcher.match(uri);

		if (urlType != SUBSCRIPTIONS && urlType != SUBSCRIPTION_ID) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		switch (urlType) {
		case SUBSCRIPTIONS:
			lable = "gatherexception";
			break;
		case SUBSCRIPTION_ID:
			lable = "gatherexception";
			break;
		}

		sqlBuilder.setTables(lable);

		switch (urlType) {
		case SUBSCRIPTIONS:
			sqlBuilder.setProjectionMap(projectionMap);
			break;
		case SUBSCRIPTION_ID:
			sqlBuilder.setProjectionMap(projectionMap);
			// SQLiteQueryBuilder joins this with the caller's selection using AND, so the id limit
			// always applies.
			sqlBuilder.appendWhere("_id=" + getRecordId(uri));
			break;
		}

		// The cursor is handed back open, and closing it is the caller's job.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = sqlBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
		case SUBSCRIPTIONS:
			try {
				// A null or empty values argument makes SQLiteDatabase.update throw
				// IllegalArgumentException, which escapes this catch.
				count = db.update("gatherexception", values, selection, selectionArgs);
			} catch (SQLiteDiskIOException e) {
				// disk I/O errors are ignored; the count stays 0
			}
			break;
		case SUBSCRIPTION_ID:
			String id = getRecordId(uri);
			
			try {
				// Uses the same id-plus-selection clause as delete, for example _id=3 AND (times >
				// 1).
				count = db.update(
						"gatherexception",
						values,
						"_id="
								+ id
								+ (!TextUtils.isEmpty(selection) ? " AND ("
										+ selection + ')' : ""), selectionArgs);
			} catch (SQLiteDiskIOException e) {
				// disk I/O errors are ignored; the count stays 0
			}

			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return count;
	}

	
}
