/*
 * Serves read-only queries against a city database that is copied out of a raw resource into the
 * app's database directory. Each query goes through openDatabase, which calls copyDatabase to
 * create the file when it is missing. On the first call per provider instance, copyDatabase also
 * replaces the file when the stored city database version is below 4. openDatabase then opens the
 * file or reuses the cached database field. Only the city and hot_city paths return cursors;
 * writes do nothing and return 0 or null.
 */
package com.qihoo.browser.weather;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.qihoo.browser.R;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BrowserSettings;
import unnamed.CrashLogger;

public class CityProvider extends ContentProvider
{
	/**
	 * Codes 0 and 1 match hot_city and hot_city/<id>, and 2 and 3 match city and city/<id>; query
	 * switches on these codes.
	 */
	private static UriMatcher uriMatcher;
	/**
	 * Cleared by the first needsDbUpgrade call, so the version check and file replacement happen
	 * at most once per provider instance.
	 */
	private boolean firstCheck = true;
	static
	{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(
			"com.qihoo.freebrowser.notification.weather2", "hot_city", 0);
		uriMatcher.addURI(
			"com.qihoo.freebrowser.notification.weather2", "hot_city/#", 1);
		uriMatcher.addURI(
			"com.qihoo.freebrowser.notification.weather2", "city", 2);
		uriMatcher.addURI(
			"com.qihoo.freebrowser.notification.weather2", "city/#", 3);
	}

	/**
	 * Opened lazily by openDatabase on the first query and kept open across queries; finalize
	 * closes it.
	 */
	private SQLiteDatabase database = null;
	private int version = 0;

	/**
	 * Returns null when copying or opening fails. Failures are logged rather than thrown, so query
	 * sees null and returns no cursor.
	 */
	private SQLiteDatabase openDatabase(Context context) {
		File file = context.getDatabasePath("countries.db");
		SQLiteDatabase db = null;
		try {
			copyDatabase(context, "countries.db");
			// A cached handle that is no longer open is dropped, so the next step reopens the
			// file.
			if ((database != null) && (!database.isOpen())) {
				database.close();
				database = null;
			}
			if (database == null) {
				database = SQLiteDatabase.openOrCreateDatabase(file, null);
			}
			if ((this.database == null) && (file.exists())) {
				file.delete();
				copyDatabase(context, "countries.db");
				database = SQLiteDatabase.openOrCreateDatabase(file, null);
			}
			db = database;
		} catch (FileNotFoundException e) {
			CrashLogger.warn("weather", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			CrashLogger.warn("weather", "IO exception", e);
			e.printStackTrace();
		} catch (Exception e) {
			CrashLogger.warn("weather", "excepton", e);
		} catch (Error e) {
			CrashLogger.warn("weather", "error", e);
		}
		return db;

	}

	public boolean needsDbUpgrade()
	{
		if (!firstCheck)
			return false;
		firstCheck = false;
		// Example: with a stored version of 3 this returns true on the first call only;
		// copyDatabase then records 4 and deletes the file so a fresh copy is made.
		return BrowserSettings.getInstance().getCityDbVersion() < 4;
	}

	private void copyDatabase(Context context, String dbName)
			throws IOException {
		File file = context.getDatabasePath(dbName);
		FileOutputStream output = null;
		InputStream input = null;
		try {
			if (needsDbUpgrade()) {
				// The new version is saved before the copy, so a copy that fails is not retried as
				// an upgrade. The file is recreated later only if it is missing.
				BrowserSettings.getInstance().setCityDbVersion(4);
				file.delete();
			}
			if (!file.exists()) {
				CrashLogger.warn("weather", "CreateDB");
				file.createNewFile();
				// raw resource holding the bundled city database
				input = context.getResources().openRawResource(
						R.raw.countries);
				output = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				while (true) {
					int i = input.read(buffer);
					// read returns -1 at end of stream; a return of 0 also ends the copy.
					if (0 >= i)
						break;

					output.write(buffer, 0, i);
				}
			}
		} finally {
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (output != null)
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	public boolean onCreate()
	{
		return true;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	public String getType(Uri uri)
	{
		CrashLogger.error("weather", "getType");
		return null;
	}

	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	/**
	 * Only codes 0 and 2 build a cursor, from the hotcity and city tables, using the caller's
	 * projection, selection and sort order. The id paths and unmatched URIs return null, as does a
	 * database that could not be opened.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		SQLiteDatabase db = openDatabase(getContext());

		if (db != null) {
			try {
				switch (this.uriMatcher.match(uri)) {
				case 2:
					cursor = db.query("city",
							projection, selection, selectionArgs, null, null,
							sortOrder);
					break;
				case 0:
					cursor = db.query("hotcity",
							projection, selection, selectionArgs, null, null,
							sortOrder);
					break;
				case 1:
					break;
				case 3:
					break;
				default:
				}
			} catch (Exception e) {
				CrashLogger.warn("database", "error", e);
			}
			if (cursor != null)
				cursor.setNotificationUri(getContext().getContentResolver(),
						uri);
		}
		return cursor;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}

	protected void finalize()
			throws Throwable
	{
		try
		{
			if (this.database != null)
			{
				this.database.close();
				this.database = null;
			}
		}
		catch (Exception e)
		{
		}
		super.finalize();
	}

}
