/*
 * Reads and writes browsing history and bookmark rows, mostly through the content resolver and, in
 * the overloads that take an SQLiteDatabase, directly on the provider's database. A history visit
 * goes through recordVisit, which finds an earlier row by URL variants and either raises its visit
 * count or trims the table and inserts a new row. Bookmark inserts and updates follow one
 * sequence: reject a duplicate with 3, reject a missing parent folder with 4, compute a position
 * with computeInsertPos, then write and return 1 on success or 2 on failure. Positions keep
 * folders ahead of bookmarks within a parent, so computing a position may first shift sibling
 * rows. The OrSync wrappers choose between this local path and an account manager by login type.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.browser.db.BrowserProvider;
import com.qihoo.browser.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static methods and one constant, so callers share no state here beyond the database
 * itself.
 */
public class BookmarkManager {
	/**
	 * Columns read by trimHistory: index 0 is the row id used for deletion, index 1 the creation
	 * time.
	 */
	public static final String[] HISTORY_PROJECTION = new String[] {
        "_id", // 0
        "created" // 1
    };

    /**
     * Local midnights of the device's time zone, read at each call, so the day boundaries move on
     * when midnight passes. Example: at 01:00 on 2 March in UTC+8, todayStart is 00:00 on 2 March
     * there (16:00 on 1 March UTC) and yesterdayStart 00:00 on 1 March there.
     */
    public static long todayStart() {
        return dayStart(0);
    }

    public static long yesterdayStart() {
        return dayStart(1);
    }

    public static long twoDaysAgoStart() {
        return dayStart(2);
    }

    /**
     * Moving the calendar back with add rolls over month and year borders, so one day before 1
     * March gives the last day of February; zeroing the time fields then gives that day's
     * midnight.
     */
    private static long dayStart(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
    
    public static List<Bookmark> listChildren(Context context, int parentId) {
		List<Bookmark> result = new ArrayList<Bookmark>();
		// Parent id 0 is the root, and rows whose parent is null also count as root children. The
		// sort puts folders (folder 1) before bookmarks, each group in position order.
		String selection = "parent" + "=" + parentId;
		if (parentId == 0) {
			selection = selection + " or parent is null";
		}
		Cursor cursor = context.getContentResolver().query(BookmarkContract.bookmarksUri,
				BookmarkContract.columns, selection, null, "folder desc,pos asc");
		while (cursor.moveToNext()) {
			result.add(Bookmark.fromFullCursor(cursor));
		}
		cursor.close();
		return result;
	}

	/**
	 * Runs the same query as listChildren, with null-parent rows included for the root, and keeps
	 * only the row count.
	 */
	public static int countChildren(Context context, int parentId) {
		String selection = "parent" + "=" + parentId;
		if (parentId == 0) {
			selection = selection + " or parent is null";
		}
		Cursor cursor = context.getContentResolver().query(BookmarkContract.bookmarksUri,
			BookmarkContract.columns, selection, null, "folder desc,pos asc");
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
    
    public static final void recordVisit(Context context, String url, String title,
			String originalUrl, Handler headerHandler) {
		// Empty URLs and any URL containing a local file scheme are never recorded.
		if (TextUtils.isEmpty(url) || url.contains("file:///")) {
			return;
		}
		ContentResolver cr = context.getContentResolver();
		// A title equal to the URL is treated as missing, so a new row derives its title from the
		// URL and an existing row keeps its stored title.
		if (TextUtils.equals(url, title)) {
			title = "";
		}
		ContentValues values = ContentValuesPool.getInstance().getContentValues();
		Cursor old = null;
		// For a whitelisted original URL the lookup matches history rows by that URL instead of
		// the loaded one; a new row still stores the loaded URL.
		if (UrlWhitelist.isWhitelisted(originalUrl)) {
			old = queryHistoryByUrl(cr, originalUrl);
		} else {
			old = queryHistoryByUrl(cr, url);
		}
		// Both branches stamp the current time, so an updated row moves to the newest end of the
		// created-ordered history that trimHistory reads.
		values.put("created", System.currentTimeMillis());
		// Only the first matching row is updated, even when several URL variants match.
		if (old != null && old.moveToNext()) {
			// Column 3 of HistoryContract.columns is read as the visit count and column 0 as
			// the row id.
			values.put("visits", old.getInt(3) + 1);
			// An empty title leaves the stored title and its title_is_url flag as they were.
			if (!TextUtils.isEmpty(title)) {
			    //更新title
				values.put("title", title);
				values.put("title_is_url", 0);
			}
			cr.update(HistoryContract.historyUri, values, "_id = ?",
					new String[] { old.getString(0) });

		} else {
			// 历史记录条数限制
			trimHistory(cr);
			// Trimming has just run, so the table stays near its limit: at 250 or more rows the
			// five oldest are removed before this insert.
			values.put("url", url);
			if (!TextUtils.isEmpty(title)) {
				values.put("title_is_url", 0);
			} else {
				// Without a usable title one is derived from the URL and title_is_url is set to 1,
				// so a later visit with a real title replaces it and resets the flag to 0.
				title = StringUtil.getTitleFromUrl(url);
				values.put("title_is_url", 1);				
			}
			values.put("title", title);
			values.put("visits", "1");
			cr.insert(HistoryContract.historyUri, values);
		}
		if (old != null) {
			old.close();
		}
		// The ContentValues came from ContentValuesPool, so its keys are cleared before the method
		// ends.
		values.clear();
	}

	/**
	 * 限制历史记录
	 */
	private static final void trimHistory(ContentResolver cr) {
		Cursor cursor = null;
		try {
			// Sorted by created ascending, so the cursor starts at the oldest row.
			cursor = cr.query(HistoryContract.historyUri, HISTORY_PROJECTION, null, null,
					"created");
			// Rows are deleted only when at least 250 exist: up to five, oldest first, stopping
			// early if the cursor runs out. Example: 253 rows drop to 248, and the insert that
			// follows brings the count to 249.
			if (cursor.moveToFirst() && cursor.getCount() >= 250) {
				// 将最旧的5条记录删除
				for (int i = 0; i < 5; i++) {
					int id = cursor.getInt(0);
					cr.delete(HistoryContract.historyUri, "_id = "
							+ id, null);
					if (!cursor.moveToNext()) {
						break;
					}
				}
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException from the cursor is printed and swallowed, so recording the
			// visit goes on.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static final Cursor queryHistoryByUrl(ContentResolver cr, String url) {
		boolean hasHttps = false;
		if (url.startsWith("http://")) {
			url = url.substring("http://".length());
		} else if (url.startsWith("https://")) {
			url = url.substring("https://".length());
			hasHttps = true;
		}
		StringBuilder where;
		if (url.startsWith("www.")) {
			url = url.substring("www.".length());
		}
		if (hasHttps) {
			where = new StringBuilder("url = ");
			// appendEscapedSQLString quotes each candidate as a literal, so quotes inside the URL
			// cannot end the string.
			DatabaseUtils.appendEscapedSQLString(where, "https://" + url);
			appendOrUrl(where);
			DatabaseUtils.appendEscapedSQLString(where, "https://www." + url);
		} else {
			where = new StringBuilder("url = ");
			DatabaseUtils.appendEscapedSQLString(where, url);
			appendOrUrl(where);
			DatabaseUtils.appendEscapedSQLString(where, "www." + url);
			appendOrUrl(where);
			DatabaseUtils.appendEscapedSQLString(where, "http://" + url);
			appendOrUrl(where);
			DatabaseUtils.appendEscapedSQLString(where, "http://www." + url);
		}
		// The caller owns the returned cursor and closes it.
		return cr.query(HistoryContract.historyUri, HistoryContract.columns, where.toString(),
				null, null);
	}

	private static final void appendOrUrl(StringBuilder where) {
		where.append(" OR url = ");
	}

	public static final void clearHistory(Context context) {
		try {
			ContentResolver cr = context.getContentResolver();
			// The condition "1 > 0" holds for every row, so all history rows are deleted; failures
			// are printed and ignored.
			cr.delete(HistoryContract.historyUri, "1 > 0", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void resetHistory(Context context) {
        clearHistory(context);
    }

	// Quotes a value as an SQL string literal; null becomes 'null'
	private static String escapeSql(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Builds a parenthesised OR condition over URL spellings that count as the same bookmark, or
	 * returns null for an empty URL.
	 */
	private static final String buildUrlSelection(String url) {
        if (TextUtils.isEmpty(url))
            return null;

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        if (TextUtils.isEmpty(scheme)) {
            return BrowserUtils.joinStrings(" (url =", escapeSql(url), " or url =",
                    escapeSql("http://" + url), ") ");
        } else if ("http".equalsIgnoreCase(scheme)) {
            String http = "http://";
            return BrowserUtils.joinStrings(" (url =", escapeSql(url),
                    " or url =", escapeSql(url.substring(http.length())), ") ");
        } else {
            // Other schemes, https included, match only the exact string.
            return BrowserUtils.joinStrings(" (url =", escapeSql(url), ") ");
        }
    }

	public static final int addBookmark(Context c, String title, String originalUrl) {
		// A match on either the given URL or its normalized form counts as a duplicate and returns
		// 3 before anything is written.
		if (hasBookmark(buildUrlSelection(originalUrl), c) || hasBookmark(buildUrlSelection(StringUtils.normalizeUrl(originalUrl)), c)) {
			return 3;
		} else {
			ContentValues cv = new ContentValues();
			cv.put("title", title);
			cv.put("url", originalUrl);
			cv.put("created", System.currentTimeMillis());
			// The new row goes under the root (parent 0) with no pos value; the result is 1 when
			// the resolver returns a row URI and 2 when it returns null.
			cv.put("parent", 0);
			return c.getContentResolver().insert(BookmarkContract.bookmarksUri, cv) != null ? 1 : 2;
		}
	}

	public static final int insertBookmark(Context c, Bookmark bookmark) {
		String selection;
		// Type 1 is a folder. A bookmark is a duplicate when a non-folder row in the same parent
		// has the same title and one of the URL spellings of either the given or the normalized
		// URL.
		if (bookmark.getType() != 1) {
			selection = buildUrlSelection(bookmark.getUrl()) + " and "
					+ "parent" + "=" + bookmark.getParentId() + " and "
					+ "folder" + "=0 and "
					+ "title" + " = " + escapeSql(bookmark.getTitle());
			String selection2 = buildUrlSelection(StringUtils.normalizeUrl(bookmark
					.getUrl()))
					+ " and "
					+ "parent"
					+ "="
					+ bookmark.getParentId()
					+ " and "
					+ "folder"
					+ "=0 and "
					+ "title" + " = " + escapeSql(bookmark.getTitle());
			if (hasBookmark(selection, c) || hasBookmark(selection2, c)) {
				return 3;
			}
		} else {
			// A folder is a duplicate when a folder with the same title already sits in the same
			// parent; its URL is not compared.
			selection = "title" + " = " + escapeSql(bookmark.getTitle()) + " and "
					+ "parent" + "=" + bookmark.getParentId() + " and "
					+ "folder" + "=1";
			if (hasBookmark(selection, c)){
				return 3;
			}
		}
		int parentId = bookmark.getParentId();
		boolean hasParent = true;
		// Parent 0 is the root and needs no row; any other parent must be an existing folder row,
		// otherwise 4 is returned.
		if (parentId != 0) {
			selection = "_id = " + parentId + " AND " + "folder" + " = 1";
			hasParent = hasBookmark(selection, c);
		}
		if (!hasParent) {
			// parent folder does not exist
			return 4;
		}

		// True is passed for a bookmark (type 0). Any shifting of siblings happens inside
		// computeInsertPos, before and apart from this insert.
		int pos = computeInsertPos(c, parentId, bookmark.getType() == 0);
		ContentValues cv = new ContentValues(); 
		cv.put("title", bookmark.getTitle());
		cv.put("url", bookmark.getUrl());
		cv.put("pos", pos);
		cv.put("created", System.currentTimeMillis());
		cv.put("parent", bookmark.getParentId());
		cv.put("folder", bookmark.getType());
		Uri uri = c.getContentResolver().insert(BookmarkContract.bookmarksUri, cv);
		if (uri == null) {
			// On a null row URI a failure line, worded by type, goes to the bookmark log and 2 is
			// returned.
			FileLog.appendTypedLog(LogType.bookmark, bookmark.getType() == 0 ? ("add local bookmark failure title= " + bookmark.getTitle() + " ;; url=" + bookmark.getUrl() + " ;; for insert db failture")
			:("add local folder failture and folder name=" + bookmark.getTitle() + ";; for  insert db failture"), null);
			return 2;
		}
		return 1;
	}
	
	/**
	 * Adds one to pos of the rows under parentId: only bookmarks (folder = 0) when folder is true,
	 * every child otherwise. A null db falls back to the provider helper's writable database;
	 * false comes back when there is no helper or the SQL fails.
	 */
	private static boolean shiftPositions(SQLiteDatabase db, int parentId, boolean folder) {
		if (db == null) {
			if (BrowserProvider.dbHelper == null) {
				return false;
			}
			db = BrowserProvider.dbHelper.getWritableDatabase();
		}
		boolean successed = false;
		try {
			db.execSQL(folder ? "update bookmarks set pos = pos + 1 where parent = " + parentId + " and folder = 0"
					: "update bookmarks set pos = pos + 1 where parent = " + parentId);
			successed = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return successed;
	}

	/**
     * Get the minimum position within the given parent: among bookmarks only
     * when folder is true, otherwise among all items.
     */
    private static int getMinPos(Context c, int parentId, boolean folder) {
    	// Returns 0 for a null context, a parent with no matching rows or any exception, so
    	// callers cannot tell an empty parent from a smallest position of 0.
    	if (c == null) {
    		return 0;
    	}
		final String whereClause =
			folder ? "parent = ? AND folder = 0" : "parent= ?";
		final String[] selectionArgs = {
			Integer.toString(parentId)
		};

	    Bookmark bookmark = null;

	    Cursor cursor = null;
	    try {
	        // The LIMIT is carried in the sort argument, so only the row with the smallest pos
	        // comes back.
	        cursor = c.getContentResolver().query(BookmarkContract.bookmarksUri, BookmarkContract.columns, whereClause,
	        		selectionArgs, "pos ASC LIMIT 1");
	        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
	            bookmark = Bookmark.fromFullCursor(cursor);
	            if (bookmark != null) {
	                return bookmark.getPosition();
	            }
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    	return 0;
    }
    
    /**
     * Get the minimum position within the given parent: among bookmarks only
     * when folder is true, otherwise among all items.
     */
    private static int getMinPos(SQLiteDatabase db, int parentId, boolean folder) {
    	// Same rule as the Context overload, but queries the database directly, joining images on
    	// URL and resolving BookmarkContract.columns through the provider's projection map.
    	if (db == null) {
    		if (BrowserProvider.dbHelper == null) {
        		return 0;
        	} else {
        		db = BrowserProvider.dbHelper.getWritableDatabase();
        	}
    	}
		final String whereClause =
			folder ? "parent = ? AND folder = 0" : "parent= ?";
		final String[] selectionArgs = {
			Integer.toString(parentId)
		};

	    Bookmark bookmark = null;

	    Cursor cursor = null;
	    try {
	        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setProjectionMap(BrowserProvider.bookmarkProjectionMap);
            qb.setTables("bookmarks LEFT OUTER JOIN images ON bookmarks.url = images.url_key");
            cursor = qb.query(db, BookmarkContract.columns, whereClause,
    				selectionArgs, null, null, "pos ASC LIMIT 1");
	        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
	            bookmark = Bookmark.fromFullCursor(cursor);
	            if (bookmark != null) {
	                return bookmark.getPosition();
	            }
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    	return 0;
    }

    /**
     * Get the maximum position within the given parent: among folders only
     * when folder is true, otherwise among all items.
     */
    private static int getMaxPos(Context c, int parentId, boolean folder) {
    	// Returns 0 for a null context, no matching rows or an exception; with folder true the
    	// largest position among folders marks where bookmarks begin.
    	if (c == null) {
    		return 0;
    	}
		final String whereClause = folder ? "parent = ? AND folder = 1" : "parent= ?";
		final String[] selectionArgs = { Integer.toString(parentId) };

	    Bookmark bookmark = null;

	    Cursor cursor = null;
	    try {
	        cursor = c.getContentResolver().query(BookmarkContract.bookmarksUri, BookmarkContract.columns, whereClause,
	        		selectionArgs, "pos DESC LIMIT 1");
	        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
	            bookmark = Bookmark.fromFullCursor(cursor);
	            if (bookmark != null) {
	                return bookmark.getPosition();
	            }
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    	return 0;
    }
    
	/**
     * Get the maximum position within the given parent: among folders only
     * when folder is true, otherwise among all items.
     */
    private static int getMaxPos(SQLiteDatabase db, int parentId, boolean folder) {
    	// Database counterpart of the Context getMaxPos; a null db with no helper gives 0.
    	if (db == null) {
    		if (BrowserProvider.dbHelper == null) {
        		return 0;
        	} else {
        		db = BrowserProvider.dbHelper.getWritableDatabase();
        	}
    	}
		final String whereClause = folder ? "parent = ? AND folder = 1" : "parent= ?";
		final String[] selectionArgs = { Integer.toString(parentId) };

	    Bookmark bookmark = null;
	    Cursor cursor = null;
	    try {
	        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setProjectionMap(BrowserProvider.bookmarkProjectionMap);
            qb.setTables("bookmarks LEFT OUTER JOIN images ON bookmarks.url = images.url_key");
            cursor = qb.query(db, BookmarkContract.columns, whereClause,
    				selectionArgs, null, null, "pos DESC LIMIT 1");
	        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
	            bookmark = Bookmark.fromFullCursor(cursor);
	            if (bookmark != null) {
	                return bookmark.getPosition();
	            }
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
			if (cursor != null) {
				cursor.close();
			}
		}
    	return 0;
    }
    
	/**
	 * Same cases as computeInsertPos(Context); positions are read through db, but every shift goes
	 * through the provider helper's database because shiftPositions receives null.
	 */
	private static int computeInsertPos(SQLiteDatabase db, int parentId, boolean folder) {
		if (folder) {
			// folder is true for a bookmark: it goes right after the last folder
			final int min = getMinPos(db, parentId, true);
			final int max = getMaxPos(db, parentId, true);

			// Folders occupy positions up to max and bookmarks start at min. Example: folders at
			// 0..2 and bookmarks from 5 give 3 with no shift; bookmarks from 3 are moved to start
			// at 4 and 3 is returned.
			if (min > max) {
				if (min > max + 1) {
					return max + 1;
				} else if (min == max + 1) { 
					// no gap after the last folder: move the bookmarks back by one
					shiftPositions(null, parentId, true);
					return max + 1;
				}
			} else {
				// Reached when min is not above max. When they are equal, bookmarks are shifted
				// twice and max + 1 is returned; an empty parent reads as min = max = 0, so no row
				// moves and the first bookmark gets position 1.
				if (min == max) {
					shiftPositions(null, parentId, true);
					shiftPositions(null, parentId, true);
					// fall through
				}
				return max + 1;
			}
		} else {
			// a folder goes in front of all items
			final int min = getMinPos(db, parentId, false);
			// A folder takes the slot just before the smallest position of any child. Example:
			// smallest 3 gives 2; smallest 0, or an empty parent, shifts every child up by one and
			// gives 0; a negative smallest gives 0.
			if (min > 0) {
				return min - 1;
			} else if (min == 0) {
				shiftPositions(null, parentId, false);
				return 0;
			} else {
				return 0;
			}
		}

		return 0;
	}
    
    /**
     * Chooses pos for a new item under parentId, with folder true for a bookmark. Position reads
     * go through the resolver while shifts write through the provider helper's database; the cases
     * are traced in the database overload above.
     */
    public static int computeInsertPos(Context context, int parentId, boolean folder) {
		if (folder) {
			// folder is true for a bookmark: it goes right after the last folder
			final int min = getMinPos(context, parentId, true);
			final int max = getMaxPos(context, parentId, true);

			if (min > max) {
				if (min > max + 1) {
					return max + 1;
				} else if (min == max + 1) { 
					// no gap after the last folder: move the bookmarks back by one
					shiftPositions(null, parentId, true);
					return max + 1;
				}
			} else {
				if (min == max) {
					shiftPositions(null, parentId, true);
					shiftPositions(null, parentId, true);
					// fall through
				}
				return max + 1;
			}
		} else {
			// a folder goes in front of all items
			final int min = getMinPos(context, parentId, false);
			if (min > 0) {
				return min - 1;
			} else if (min == 0) {
				shiftPositions(null, parentId, false);
				return 0;
			} else {
				return 0;
			}
		}

		return 0;
	}
	
	/**
	 * Same checks and return codes as insertBookmark, except that finding a row that matches all
	 * the given fields means nothing changed and returns 3; only the given URL's spellings are
	 * checked, not the normalized form. The item gets a fresh position as if newly inserted and is
	 * written over the row with its id.
	 */
	public static final int updateBookmark(Context c, Bookmark bookmark) {
		String selection;
		if (bookmark.getType() != 1) {
			selection = buildUrlSelection(bookmark.getUrl()) + " and "
					+ "parent" + "=" + bookmark.getParentId() + " and "
					+ "folder" + "=0 and "
					+ "title" + " = " + escapeSql(bookmark.getTitle());
			if (hasBookmark(selection, c)) {
				// 没有修改
				return 3;
			}
		} else {
			selection = "title" + " = " + escapeSql(bookmark.getTitle()) + " and "
					+ "parent" + "=" + bookmark.getParentId() + " and "
					+ "folder" + "=1";
			if (hasBookmark(selection, c)) {
				return 3;
			}
		}
		int parentId = bookmark.getParentId();
		boolean hasParent = true;
		if (parentId != 0) {
			selection = "_id = " + parentId + " AND " + "folder" + " = 1";
			hasParent = hasBookmark(selection, c);
		}
		if (!hasParent) {
			// parent folder does not exist
			return 4;
		}

		int pos = computeInsertPos(c, parentId, bookmark.getType() == 0);
		ContentValues cv = new ContentValues();
		cv.put("title", bookmark.getTitle());
		cv.put("url", bookmark.getUrl());
		cv.put("last_modify_time", System.currentTimeMillis());
		cv.put("parent", bookmark.getParentId());
		cv.put("folder", bookmark.getType());
		cv.put("pos", pos);
		// Returns 1 when at least one row with this id was updated, 2 otherwise, for example when
		// the id no longer exists.
		int i = c.getContentResolver().update(BookmarkContract.bookmarksUri, cv,
				"_id" + "=" + bookmark.getId(), null);
		return i > 0 ? 1 : 2;
	}
	
	public static final int updateBookmark(SQLiteDatabase db, Bookmark bookmark) {
		// A null db falls back to the helper's writable database; with no helper this overload
		// throws NullPointerException instead of returning a code.
		if (db == null) {
			if (BrowserProvider.dbHelper == null) {
                throw new NullPointerException("db should not is null");
            }
            db = BrowserProvider.dbHelper.getWritableDatabase();
		}
		String selection;
		if (bookmark.getType() != 1) {
			selection = buildUrlSelection(bookmark.getUrl()) + " and "
					+ "parent" + "=" + bookmark.getParentId() + " and "
					+ "folder" + "=0 and "
					+ "title" + " = " + escapeSql(bookmark.getTitle());
			if (hasBookmark(db, selection)) {
				// 没有修改
				return 3;
			}
		} else {
			selection = "title" + " = " + escapeSql(bookmark.getTitle()) + " and "
					+ "parent" + "=" + bookmark.getParentId() + " and "
					+ "folder" + "=1";
			if (hasBookmark(db, selection)) {
				return 3;
			}
		}
		int parentId = bookmark.getParentId();
		boolean hasParent = true;
		if (parentId != 0) {
			selection = "_id = " + parentId + " AND " + "folder" + " = 1";
			hasParent = hasBookmark(db, selection);
		}
		if (!hasParent) {
			// parent folder does not exist
			return 4;
		}

		// Positions are read through this same db, while shifts still go through the helper's
		// database.
		int pos = computeInsertPos(db, parentId, bookmark.getType() == 0);
		ContentValues cv = new ContentValues();
		cv.put("title", bookmark.getTitle());
		cv.put("url", bookmark.getUrl());
		cv.put("last_modify_time", System.currentTimeMillis());
		cv.put("parent", bookmark.getParentId());
		cv.put("folder", bookmark.getType());
		cv.put("pos", pos);
		int i = db.update("bookmarks", cv,
				"_id" + "=" + bookmark.getId(), null);
		return i > 0 ? 1 : 2;
	}
	
	/**
	 * 是否存在相同的书签
	 * @param selection 选择条件
	 */
	public static boolean hasBookmark(String selection, Context c) {
		// Any query returning one or more rows counts as a match, and a null cursor counts as
		// none. The selection is raw SQL without arguments, so callers quote values themselves, as
		// escapeSql and buildUrlSelection do.
		Cursor cursor = c
		.getContentResolver()
		.query(BookmarkContract.bookmarksUri,
				new String[] { "_id" }, selection, null,
				null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		} 
		//只要查询到数据，就认为是有效的
		return count > 0;
	}
	
	/**
	 * Same check run directly on the bookmarks table; a null db falls back to the helper, and the
	 * method throws when no helper exists.
	 */
	public static boolean hasBookmark(SQLiteDatabase db, String selection) {
		if (db == null) {
			if (BrowserProvider.dbHelper == null) {
                throw new NullPointerException("db should not is null");
            }
            db = BrowserProvider.dbHelper.getWritableDatabase();
		}
		Cursor cursor = db
				.query("bookmarks",
						new String[] { "_id" }, selection, null,
						null, null, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		} 
		//只要查询到数据，就认为是有效的
		return count > 0;
	}
	
	public static int insertBookmarkOrSync(Context context, Bookmark bookmark) {
		// A non-zero login type sends the change to the account's AccountBookmarkManager. Login type 0
		// keeps it local.
		if (SyncConfig.getInstance().getLoginType() != 0) {
			return AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).addBookmark(
					bookmark);
		} else {
			return BookmarkManager.insertBookmark(context, bookmark);
		}
	}

	public static int updateBookmarkOrSync(Context context, Bookmark bookmark) {
		// Same login-type switch as insertBookmarkOrSync, handing the context to the account
		// manager's update.
		if (SyncConfig.getInstance().getLoginType() != 0) {
			return AccountBookmarkManager.getInstance(SyncConfig.getInstance().getAccount()).updateBookmarkFromContext(context,
					bookmark);
		} else {
			return BookmarkManager.updateBookmark(context, bookmark);
		}
	}
	
	public static Bitmap getFavicon(ContentResolver cr, String url) {
		// Looks the favicon up in history by exact URL, so no URL variants are tried; only the
		// first matching row is read.
		Cursor iconCursor = cr.query(HistoryContract.historyUri,
                new String[] { "favicon" },
                "url" + "=?", new String[] { url }, null);
        Bitmap icon = null;
        if (iconCursor.moveToNext()) {
            byte[] data = iconCursor.getBlob(0);
            // The result stays null when no row matches, the blob is empty, or decodeByteArray
            // cannot decode it.
            if (data != null && data.length > 0) {
                icon = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        iconCursor.close();
        return icon;
	}
	
	public static List<Bookmark> listBookmarks(Context c, String selection, String[] selectionArgs) {
        List<Bookmark> result = new ArrayList<Bookmark>();
		// Folders come first, then position order; a failure while reading returns the rows built
		// so far.
		Cursor cursor = c
		.getContentResolver()
		.query(BookmarkContract.bookmarksUri,
				BookmarkContract.columns, selection, selectionArgs,
				"folder desc,pos asc");
		try {
			while (cursor.moveToNext()) {
				result.add(Bookmark.fromFullCursor(cursor));
			}
        } catch (Exception e) {
        	// return what was read so far
        } finally {
        	if (cursor != null) {
				cursor.close();
			}
        }
		
		return result;
	}
	
	/**
     * 检查文件夹是否已经存在
     */
    public static int findFolderId(Context c, String folderTitle, int parentFolderId) {
    	
    	// The query matches folders only (folder = 1). Returns the first match, or -1 when there
    	// is none.
    	Cursor cursor = c.getContentResolver().query(BookmarkContract.bookmarksUri,
				new String[] { "_id" },
				"title=? and parent=? and folder=1", 
				new String[] { folderTitle, String.valueOf(parentFolderId) }, null);
		int id = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
    }
	
	public static List<Bookmark> listBookmarks(SQLiteDatabase db, String selection,
			String[] selectionArgs) {
		List<Bookmark> result = new ArrayList<Bookmark>();
		// A null db yields an empty list. Otherwise the rows come from bookmarks joined with
		// images, resolved through the provider's projection map, folders first and then in
		// position order.
		if (db != null) {
			final SQLiteQueryBuilder settingsQueryBuilder = new SQLiteQueryBuilder();
	        settingsQueryBuilder.setProjectionMap(BrowserProvider.bookmarkProjectionMap);
	        settingsQueryBuilder.setTables("bookmarks LEFT OUTER JOIN images ON bookmarks.url = images.url_key");
			Cursor c = settingsQueryBuilder.query(db, BookmarkContract.columns, selection, selectionArgs,
					null, null, "folder desc,pos asc", null);
			try {
				while (c.moveToNext()) {
					result.add(Bookmark.fromFullCursor(c));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return result;
	}
	
	/**
	 * Insert a bookmark into the database. 
	 */
	public static long insertRow(SQLiteDatabase db, ContentValues values) {
        // Returns the new row id, or -1 when db or values is null or the insert fails.
        if (db != null && values != null) {
        	return db.insert("bookmarks", null, values); 
        }
        return -1;
	}
}
