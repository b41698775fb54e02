/*
 * Repairs an SQLite file whose header page count does not match its size, and reports the runtime
 * SQLite version. repairDatabase asks rebuildFile for a corrected copy, then tries to open the
 * original; the copy replaces it only if that open fails, and is deleted otherwise. The version is
 * read once from an in-memory database and cached as major and minor numbers, which isOldSqlite
 * uses to skip repair below 3.7. Big-endian helpers read and write the header fields.
 */
package unnamed;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteUtil {

	private static int[] sqliteVersion = null;

	public static void repairDatabase(File file) {
		// Nothing is done for a null or missing file, or when SQLite is older than 3.7.
		if (file == null || !file.exists() || isOldSqlite()) {
			return;
		}

		File dbFileRebuilt = rebuildFile(file);
		// the rebuilt copy replaces the original only if the original can't be opened
		boolean isOriginalBroken = true;
		if (dbFileRebuilt != null) {
			SQLiteDatabase database = null;
			try {
				// Any exception from the open leaves isOriginalBroken true.
				database = openDatabase(file.getPath());
				isOriginalBroken = false;
			} catch (SQLException e) {
			} catch (Exception e) {
			} finally {
				closeQuietly(database);
			}
		}

		if (dbFileRebuilt != null && dbFileRebuilt.exists()) {
			if (isOriginalBroken) {
				if (file.exists()) {
					file.delete();
				}
				// After the rename the original path holds the copy with the corrected page count.
				dbFileRebuilt.renameTo(file);
			} else {
				dbFileRebuilt.delete();
			}
		}
	}

	// Writes a ".bak" copy whose header page count matches the file size,
	// or returns null when the header needs no fix.
	private static File rebuildFile(File file) {
		// Stays null unless a corrected copy is fully written.
		File dbFileBak = null;
		if (file != null) {
			byte[] byteNotOk;

			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;

			try {
				long fileSize = file.length();

				fileInputStream = new FileInputStream(file);
				// The SQLite header is the first 100 bytes; a file shorter than that gets no copy
				// and null is returned.
				byteNotOk = readBytes(fileInputStream, 100);
				if (byteNotOk != null && byteNotOk.length == 100) {
					// Page size is a 16-bit big-endian field at offset 16, masked to 0..65535; the
					// page count is a 32-bit big-endian field at offset 28.
					int pageSize = readShortBE(byteNotOk, 16) & 0xFFFF;
					int nPage = readIntBE(byteNotOk, 28);

	    			/* page size is 0x0001 */
					if (pageSize == 1) { pageSize = 65536; }

					if (pageSize == 0)
						return null;

					// Example: page size 4096, 10 pages and a 32768-byte file give 40960 > 32768,
					// so the count is rewritten to 32768 / 4096 = 8; a count of 0 is always
					// rewritten.
					boolean isModify = nPage == 0 || pageSize * nPage > fileSize;
					if (!isModify)
						return null;

					// Integer division drops any trailing partial page.
					writeIntBE(byteNotOk, 28, (int) (fileSize / pageSize));

					dbFileBak = new File(file.getPath() + ".bak");
					if (dbFileBak.exists()) {
						dbFileBak.delete();
					}

					// The patched header is written first, then the rest of the original is copied
					// from where the header read stopped.
					fileOutputStream = new FileOutputStream(dbFileBak);
					fileOutputStream.write(byteNotOk, 0, byteNotOk.length);

					byteNotOk = new byte[1024];
					// The loop ends only when read returns -1; a zero-length read just repeats.
					for (int n = 0; n != -1; ) {
						n = fileInputStream.read(byteNotOk);
						if (n > 0) {
							fileOutputStream.write(byteNotOk, 0, n);
						}
					}
				}
			} catch (FileNotFoundException fileNotFoundException) {
				if (SystemInfo.debugMode)
					fileNotFoundException.printStackTrace();
				// Every failure returns null, so repairDatabase leaves the original file in place.
				return null;
			} catch (IOException ioException) {
				if (SystemInfo.debugMode)
					ioException.printStackTrace();
				return null;
			} catch (Exception exception) {
				if (SystemInfo.debugMode)
					exception.printStackTrace();
				return null;
			} finally {
				closeQuietly(fileOutputStream);
				closeQuietly(fileInputStream);
			}

			return dbFileBak;
		}
		return null;
	}

	private static SQLiteDatabase openDatabase(String path) {
		SQLiteDatabase sqliteDatabase = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		DatabaseUtils.stringForQuery(sqliteDatabase,
				"PRAGMA journal_mode=DELETE", null);
		return sqliteDatabase;
	}

	public static boolean isOldSqlite() {
		try {
			if (sqliteVersion == null) {
				loadSqliteVersion();
			}

			if (sqliteVersion != null) {
				// Example: version 3.6 gives true, while 3.7 or 4.0 give false; an exception also
				// gives false.
				if (sqliteVersion[0] < 3 || sqliteVersion[0] == 3 && sqliteVersion[1] < 7) {
					return true;
				}
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	private static void loadSqliteVersion() {
		String sqliteVersionString = getSqliteVersion();
		if (!TextUtils.isEmpty(sqliteVersionString) && sqliteVersionString.indexOf(".") != -1) {
			String[] fields = sqliteVersionString.split("\\.");
			if (fields != null && fields.length >= 2) {
				// Only the first two dot-separated fields are used, so 3.7.11 becomes {3, 7}.
				sqliteVersion = new int[2];
				try {
					sqliteVersion[0] = Integer.parseInt(fields[0]);
					sqliteVersion[1] = Integer.parseInt(fields[1]);
				} catch (Exception e) {
					sqliteVersion = null;
				}
			}
		}
		// An unreadable or unparsable version, such as "unknown", falls back to 9.9, so
		// isOldSqlite reports false and repair still runs.
		if (sqliteVersion == null) {
			sqliteVersion = new int[2];
			sqliteVersion[0] = 9;
			sqliteVersion[1] = 9;
		}
	}

	public static String getSqliteVersion() {
		SQLiteDatabase sqliteDatabase = null;
		Cursor cursor = null;
		String version = "unknown";
		try {
			// An in-memory database needs no file on disk; any failure leaves the result as
			// "unknown".
			sqliteDatabase = SQLiteDatabase.openDatabase(":memory:", null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			cursor = sqliteDatabase.rawQuery("select sqlite_version() as sqlite_version", null);
			cursor.moveToFirst();
			version = cursor.getString(0);
		} catch (Exception e) {
			;
		} finally {
			closeQuietly(cursor);
			closeQuietly(sqliteDatabase);
		}
		return version;
	}

	/**
	 * The closeQuietly overloads report or ignore close errors, so cleanup in finally blocks does
	 * not throw.
	 */
	private static void closeQuietly(OutputStream o) {
		if (o != null) {
			try {
				o.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void closeQuietly(InputStream i) {
		if (i != null) {
			try {
				i.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void closeQuietly(SQLiteDatabase s) {
		try {
			if (s != null)
				s.close();
		} catch (Exception e) {
			;
		}
	}

	private static void closeQuietly(Cursor c) {
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Reads in chunks of at most 1024 bytes until length bytes are collected or the stream ends,
	 * so the result can be shorter than length.
	 */
	private static byte[] readBytes(InputStream input, int length)
			throws IOException {
		ByteArrayOutputStream baos = null;
		int totalRead = 0;
		int toRead = 0;
		byte[] buffer;
		if (length > 1024)
			buffer = new byte[1024];
		else
			buffer = new byte[length];

		try {
			baos = new ByteArrayOutputStream();
			int read = 0;
			totalRead = 0;
			while (!(read == -1 || length - totalRead <= 0)) {
				if (length - totalRead < 1024)
					toRead = length - totalRead;
				else
					toRead = 1024;

				read = input.read(buffer, 0, toRead);
				if (read != -1) {
					totalRead += read;
					baos.write(buffer, 0, read);
					if (totalRead >= length) {
						break;
					}
				}
			}
			return baos.toByteArray();
		} finally {
			if (baos != null) {
				baos.close();
			}
		}
	}

	public static int readIntBE(byte[] buffer, int offset) throws EOFException {
		int byte1 = buffer[offset] & 0xff;
		int byte2 = buffer[(offset + 1)] & 0xff;
		int byte3 = buffer[(offset + 2)] & 0xff;
		int byte4 = buffer[(offset + 3)] & 0xff;

		int allBytes = byte1 | byte2 | byte3 | byte4;
		if (allBytes < 0) {
			throw new EOFException();
		}
		// Combines four bytes, most significant first; bytes 00 00 10 00 give 4096.
		return (byte1 << 24) + (byte2 << 16) + (byte3 << 8) + (byte4 << 0);
	}

	public static short readShortBE(byte[] buffer, int offset) {
		// The high byte keeps its sign, so callers mask with 0xFFFF for an unsigned value; bytes
		// 10 00 give 4096, and FF FF give -1, or 65535 after masking.
		int i = (buffer[offset] << 8) + ((buffer[(offset + 1)] & 0xFF) << 0);
		return (short) i;
	}

	/**
	 * The inverse of readIntBE: the value 8 is stored as 00 00 00 08.
	 */
	public static void writeIntBE(byte[] buffer, int offset, int v) {
		buffer[offset] = ((byte) (v >>> 24 & 0xFF));
		buffer[(offset + 1)] = ((byte) (v >>> 16 & 0xFF));
		buffer[(offset + 2)] = ((byte) (v >>> 8 & 0xFF));
		buffer[(offset + 3)] = ((byte) (v >>> 0 & 0xFF));
	}
}
