/*
 * Keeps at most one writable and one read-only SQLiteDatabase handle, both for a single current
 * path. Asking for a different path closes both handles first, and each handle is then opened
 * lazily and reused while open. A null or missing path raises IllegalArgumentException.
 */
package unnamed;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DbSessionManager {

	private String currentPath = null;
	private SQLiteDatabase primaryDb = null;
	private SQLiteDatabase secondaryDb = null;

	public SQLiteDatabase openPrimary(String path) {
		if (path != null) {
			// Switching paths closes both handles, so a caller still holding a database from the
			// old path is left with a closed one.
			if (!path.equals(currentPath)) {
					closeAll();
			}

			// currentPath is updated before the existence check, so a missing path still becomes
			// current.
			currentPath = path;
			if (new File(path).exists()) {
				return getPrimaryDb(path);
			}
		}
		throw new IllegalArgumentException("database not exists: " + path);
	}

	public SQLiteDatabase openSecondary(String path) {
		if (path != null) {
			if (!path.equals(currentPath)) {
					closeAll();
			}

			currentPath = path;
			if (new File(path).exists()) {
				return getSecondaryDb(path);
			}
		}
		throw new IllegalArgumentException("database not exists: " + path);
	}

	private synchronized SQLiteDatabase getPrimaryDb(String path) {
		// The cached handle is reused unless it is null or has been closed.
		if (primaryDb == null || !primaryDb.isOpen()) {
			primaryDb = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// Each fresh open sets the journal mode to DELETE; if SQLite reports another mode,
			// only a warning is logged and the handle is still returned.
			String journalMode = DatabaseUtils.stringForQuery(primaryDb,
					"PRAGMA journal_mode=DELETE", null);
			if (!journalMode.equalsIgnoreCase("DELETE")) {
				Logger
						.warn("BookmarkSessionManager", ("setting journal_mode to DELETE failed for db: " + primaryDb
								.getPath() + " (on pragma set journal_mode, sqlite returned:" + journalMode));
			}
		}
		return primaryDb;
	}

	private synchronized SQLiteDatabase getSecondaryDb(String path) {
		if (secondaryDb == null || !secondaryDb.isOpen()) {
			secondaryDb = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
		}
		return secondaryDb;
	}

	/**
	 * Synchronized with the getters so a handle is not closed while another thread is opening it;
	 * handles already closed are left as they are.
	 */
	public synchronized void closeAll() {
		if (primaryDb != null && primaryDb.isOpen()) {
			primaryDb.close();
			primaryDb = null;
		}

		if (secondaryDb != null && secondaryDb.isOpen()) {
			secondaryDb.close();
			secondaryDb = null;
		}
	}
}
