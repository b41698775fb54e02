package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.browser.R;
import com.qihoo.browser.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class AccountBookmarkManager {
    
    public static boolean enabled = false;
    public static final String[] BASIC_COLUMNS = {"id", "parent_id", "is_folder", "title", "url", "create_time"};
    public static final String[] FULL_COLUMNS = {"id", "parent_id", "is_folder", "title", "url", "create_time", "pos","last_modify_time", "is_best", "reserved"};
    private static final Object LOCK = new Object();
    private static Hashtable<String, AccountBookmarkManager> instances = new Hashtable<String, AccountBookmarkManager>();
    private final Object instanceLock = new Object();
    BookmarkChangeStore dataChangeLog;
    BookmarkSyncManager dbManager;
    private SyncAccount user = null;
    
    /**
     * Both stores are bound to this account. The change log is handed to the sync manager so both
     * use the same log.
     */
    private AccountBookmarkManager(SyncAccount account) {
        this.user = account;
        this.dataChangeLog = new BookmarkChangeStore(AppGlobals.appContext, account);
        this.dbManager = new BookmarkSyncManager(AppGlobals.appContext, account, this.dataChangeLog);
    }

    /**
     * Keeps one instance per user name, created on first use and kept until release. Throws
     * IllegalArgumentException for a null account or an empty user name.
     */
    public static AccountBookmarkManager getInstance(SyncAccount account) {
        synchronized (LOCK) {
            if (account == null || TextUtils.isEmpty(account.getUsername())) {
                throw new IllegalArgumentException("username must not be empty: " + account);
            }
            final String userName = account.getUsername();
            AccountBookmarkManager instances = null;
            instances = AccountBookmarkManager.instances.get(userName);
            if (instances == null) {
                instances = new AccountBookmarkManager(account);
                AccountBookmarkManager.instances.put(userName, instances);
            }
            return instances;
        }
    }

    /**
     * Creates the instance if none exists yet. It removes other users' files, not this user's.
     */
    public static void clearUser(final SyncAccount account) {
        final AccountBookmarkManager instance = getInstance(account);
        if (instance != null) {
            instance.deleteOldFiles();
        }
    }

    /**
     * Runs for database index 0 and 1. The change log file is the same on both passes.
     */
    private void deleteOldFiles() {
        synchronized (this.instanceLock) {
            for (int i = 0; i <= 1; ++i) {
                final File dbFile = this.dbManager.getDbFile(AppGlobals.appContext, this.user.getUsername(), i);
                final String mD5Encode = StringUtil.MD5Encode(this.user.getUsername());
                if (dbFile != null) {
                    deleteOtherFiles(dbFile, mD5Encode);
                }
                final File databaseFile = this.dataChangeLog.getDatabaseFile();
                if (databaseFile != null) {
                    deleteOtherFiles(databaseFile, mD5Encode);
                }
            }
        }
    }

    /**
     * Deletes every sibling of file whose name starts with one of the two prefixes and does not
     * contain userHash, the hash of the current user name. This removes other users' files in the same
     * directory.
     */
    private static void deleteOtherFiles(final File file, final String userHash) {
        final File parentFile = file.getParentFile();
        if (parentFile != null) {
            final String[] list = parentFile.list();
            if (list != null) {
                for (int i = 0; i < list.length; ++i) {
                    if (!list[i].contains(userHash) && (list[i].startsWith("qihoo_online_bookmark") || list[i].startsWith("datachange_"))) {
                        new File(parentFile.getPath() + File.separator + list[i]).delete();
                    }
                }
            }
        }
    }

    /**
     * The instance leaves the map first, so a later getInstance for the same key builds a fresh
     * one. Throws IllegalArgumentException for an empty key.
     */
    public static void release(final String key) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("username must not be empty: " + key);
            }
            final AccountBookmarkManager bookmarkManager = AccountBookmarkManager.instances.remove(key);
            if (bookmarkManager != null) {
                bookmarkManager.resetData();
                bookmarkManager.close();
            }
        }
    }

    /**
     * Stores the "nomd5" marker for both databases. For account type 1 it also closes the
     * databases and renames them to backups.
     */
    private void resetData() {
        synchronized (this.instanceLock) {
            if (this.user != null) {
                for (int i = 0; i <= 1; ++i) {
                    if (this.dbManager != null) {
                        this.dbManager.saveMd5(AppGlobals.appContext, this.user.getUsername(), i, "nomd5", "nomd5");
                    }
                    if (this.user.getAccountType() == 1) {
                        this.dbManager.closeDbs();
                        this.dbManager.renameToBackup(this.user.getUsername(), i);
                    }
                }
            }
        }
    }

    /**
     * After this the database getters return null, and notifyDataChanged and createSync do
     * nothing.
     */
    public void close() {
        synchronized (this.instanceLock) {
            if (this.dbManager != null) {
                this.dbManager.release();
                this.dbManager = null;
            }
            if (this.dataChangeLog != null) {
                this.dataChangeLog.close();
                this.dataChangeLog = null;
            }
        }
    }

    /**
     * Database index 0. Returns null after close or when opening throws.
     */
    public SQLiteDatabase getPrimaryDatabase() {
        SQLiteDatabase database = null;
        synchronized (this.instanceLock) {
            if (this.dbManager != null) {
                try {
                    database = this.dbManager.getDatabase(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return database;
    }

    /**
     * Database index 1, with the same null rules as the primary.
     */
    public SQLiteDatabase getSecondaryDatabase() {
        SQLiteDatabase database = null;
        synchronized (this.instanceLock) {
            if (this.dbManager != null) {
                try {
                    database = this.dbManager.getDatabase(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return database;
    }

    /**
     * Hides top-level folders titled with the string resource, together with their direct
     * children. If no such folder exists, this is a plain child query. Example: such folders 5 and
     * 9 put "(5,9)" in both NOT IN lists.
     */
    private ArrayList<Bookmark> getVisibleChildren(final Context context, final SQLiteDatabase database, int parentId) {
        ArrayList<Bookmark> arrayList = queryWithLevel(database, "title=? and parent_id=0 and is_folder=1", new String[]{context.getString(R.string.bookmark_manager2_default_child)}, 0);
        if (arrayList == null || arrayList.size() == 0) {
            return this.queryBookmarks(database, "parent_id=" + parentId);
        }
        final StringBuffer sb = new StringBuffer();
        int index = 0;
        sb.append("(");
        for (final Bookmark bookmark : arrayList) {
            int n = index + 1;
            if (index != 0) {
                sb.append(",");
            }
            sb.append(bookmark.getId());
            index = n;
        }
        sb.append(")");
        return this.queryBookmarks(database, "id not in " + sb.toString() + " and parent_id not in" + sb.toString() + " and parent_id = " + parentId);
    }

    public ArrayList<Bookmark> getChildren(final Context context, final int parentId) {
        return this.queryBookmarks(this.getPrimaryDatabase(), "parent_id=" + parentId);
    }

    public ArrayList<Bookmark> loadChildren(final Context context, final int parentId) {
        return this.getVisibleChildren(context, this.getSecondaryDatabase(), parentId);
    }

    /**
     * Never returns null; gives an empty list on a null database or a query error. Results are
     * ordered by pos, newest first within a pos.
     */
    private ArrayList<Bookmark> queryBookmarks(final SQLiteDatabase sqLiteDatabase, final String selection) {
        Cursor query = null;
        final ArrayList<Bookmark> list = new ArrayList<Bookmark>();
        if (sqLiteDatabase != null) {
            try {
                query = sqLiteDatabase.query("tb_fav", AccountBookmarkManager.BASIC_COLUMNS, selection, null, null, null, "pos asc,create_time desc");
                if (query != null) {
                    while (query.moveToNext()) {
                        list.add(Bookmark.fromSimpleCursor(query));
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return list;
    }

    /**
     * Returns null for a null database or a negative parent id. Folders come before bookmarks,
     * newest first, which is the order normalizeChildren numbers them in.
     */
    private ArrayList<Bookmark> queryChildren(SQLiteDatabase database, int parentId) {
        if (database == null || parentId < 0)
            return null;
        String where = "parent_id=" + parentId;
        ArrayList<Bookmark> local = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.query("tb_fav", BASIC_COLUMNS, where, null, null, null,
                "is_folder desc,create_time desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Bookmark bookMark = Bookmark.fromSimpleCursor(cursor);
                    local.add(bookMark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return local;
    }

    /**
     * Returns true only if a row was changed.
     */
    private boolean updatePos(SQLiteDatabase database, Bookmark bookmark) {
        boolean updated = false;
        try {
            StringBuilder sb = new StringBuilder();
            sb = sb.append("id=");
            sb = sb.append(bookmark.getId());
            String where = sb.toString();
            ContentValues values = new ContentValues();
            values.put("pos", bookmark.getPosition());
            String tableName = "tb_fav";
            ContentValues contentValues = values;
            String whereClause = where;
            String[] whereArgs = null;
            int updatedCount = database.update(tableName, contentValues, whereClause, whereArgs);

            if(updatedCount > 0)
                updated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updated;
    }

    public ArrayList<Bookmark> queryByWhere(String where) {
        return queryBookmarks(getPrimaryDatabase(), where);
    }

    private static final String buildUrlClause(final String url) {
        String clause = null;
        if (!TextUtils.isEmpty((CharSequence) url)) {
            final String scheme = Uri.parse(url).getScheme();
            // quotes are doubled so the url stays a single SQL string literal
            final String escaped = url.replace("'", "''");
            if (TextUtils.isEmpty((CharSequence) scheme)) {
                clause = BrowserUtils.joinStrings(" (url ='", escaped, "' or url ='http://", escaped, "') ");
            }
            else if ("http".equalsIgnoreCase(scheme)) {
                clause = BrowserUtils.joinStrings(" (url ='", escaped, "' or url ='", escaped.substring("http://".length()), "') ");
            }
            else {
                String[] array = new String[3];
                array[0] = " (url ='";
                array[1] = escaped;
                array[2] = "') ";
                clause = BrowserUtils.joinStrings(array);
            }
        }
        return clause;
    }

    /**
     * Returns 1 when inserted, 2 when the insert failed or threw, 3 when a matching row already
     * exists, and 4 when parent_id names no row. Only the parent id's existence is checked, not
     * that it is a folder.
     */
    public int addBookmark(Bookmark bookmark) {
        int result;
        try {
            int status;
            String title = bookmark.getTitle();
            String url = bookmark.getUrl();
            int parent_id = bookmark.getParentId();
            boolean is_folder = bookmark.getType() == 1;
            SQLiteDatabase database = this.getPrimaryDatabase();
            String sql = AccountBookmarkManager.buildUrlClause(url) + "and parent_id =? and title = ?";
            // Both url clauses use this array. Each ends in the same two placeholders, parent
            // first, then title.
            String[] clauseArgs = new String[]{String.valueOf(parent_id), String.valueOf(title)};
            String normalizedSql = AccountBookmarkManager.buildUrlClause(StringUtils.normalizeUrl(url));
            normalizedSql += "and parent_id =? and title = ?";

            if (parent_id != 0 && !AccountBookmarkManager.exists(database, "id = ?", new String[]{String.valueOf(parent_id)})) {
                status = 4;
            } else {
                // A bookmark is a duplicate when a row with the same title and the raw or
                // normalized url sits under the same parent. A folder is a duplicate when a folder
                // with the same title sits there.
                boolean duplicate = bookmark.getType() == 0 ? (AccountBookmarkManager.exists(database, sql, clauseArgs) || AccountBookmarkManager.exists(database, normalizedSql, clauseArgs)) :
                        AccountBookmarkManager.exists(database, "title = ? AND is_folder = ? AND parent_id = ?", new String[]{bookmark.getTitle(), String.valueOf(1), String.valueOf(parent_id)});

                if (duplicate) {
                    status = 3;
                } else {
                    // This may shift sibling positions even if the insert below then fails.
                    int pos = AccountBookmarkManager.getNextPos(database, parent_id, bookmark.getType() == 0);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("title", title);
                    contentValues.put("url", url);
                    contentValues.put("parent_id", parent_id);
                    contentValues.put("is_folder", is_folder ? 1 : 0);
                    contentValues.put("create_time", System.currentTimeMillis());
                    contentValues.put("pos", pos);
                    if (this.insertValues(database, contentValues)) {
                        this.notifyDataChanged();
                        status = 1;
                    } else {
                        LogType typeLogger = LogType.bookmark;
                        String msg = bookmark.getType() == 0 ? "add mobile bookmark failure title= " + bookmark.getTitle() + " ;; url="
                                + bookmark.getUrl() + " ;; for insert db exception" : "add mobile folder failture and folder name="
                                + bookmark.getTitle() + ";; for insert db exception";
                        FileLog.appendTypedLog(typeLogger, msg, null);
                        status = 2;
                    }
                }
            }
            result = status;
        } catch (Exception e) {
            e.printStackTrace();

            StringBuilder builder = new StringBuilder();
            builder.append("add mobile ");

            builder.append(bookmark.getType() == 0 ? "bookmark failure title= " + bookmark.getTitle() + " ;; url="
                    + bookmark.getUrl() + " ;; for exception" : "folder failture and folder name="
                    + bookmark.getTitle() + ";; for exception");
            FileLog.appendTypedLog(LogType.bookmark, builder.toString(), e);
            result = 2;
        }

        return result;
    }

    /**
     * Moves every child of parentId up one position, or only the non-folder children when
     * filterFile is set. Returns false on a null database or an SQL error.
     */
    private static boolean incrementPos(SQLiteDatabase database, int parentId, boolean filterFile) {
        boolean success = false;
        if(database != null) {
            try {
	            {
	                String sql = "update tb_fav set pos = pos + 1 where parent_id = " + parentId;
	                if (filterFile) {
	                    sql += " and is_folder = 0";
	                }
	                database.execSQL(sql);
	                success = true;
	            }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Lowest pos among the children, counting non-folders only when filterFile is set. Gives 0
     * when there are none, on error, or on a null database.
     */
    private static int queryMinPos(SQLiteDatabase database, int parentId, boolean filterFile) {
        int minPos = 0;
        if (database == null) {
        	minPos = 0;
        } else {
        	String selection;
        	if (filterFile) {
        		selection = "parent_id = ? AND is_folder = 0";
        	} else {
        		selection = "parent_id= ?";
        	}
        	String[] selectionArgs = {String.valueOf(parentId)};
        	Cursor cursor = null;
        	try {
        		String sortOrder = "pos ASC LIMIT 1";
        		cursor = database.query(
                    "tb_fav", FULL_COLUMNS,
                    selection, selectionArgs, null, null,
                    sortOrder);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                	Bookmark bookmark = Bookmark.fromChangeCursor(cursor);
                    if(bookmark != null) {
                    	int position = bookmark.getPosition();
                    	minPos = position;
                    } else {
                    	minPos = 0;
                    }
                    
                } else {
                	minPos = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                minPos = 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return minPos;
    }

    /**
     * Highest pos among the children, counting folders only when filterFile is set, unlike
     * queryMinPos. Gives 0 when there are none, on error, or on a null database.
     */
    private static int queryMaxPos(SQLiteDatabase database, int parentId, boolean filterFile) {
        int maxPos = 0;
        if (database == null) {
        	maxPos = 0;
        } else {
        	String selection;
        	if (filterFile) {
        		selection = "parent_id = ? AND is_folder = 1";
        	} else {
        		selection = "parent_id= ?";
        	}
        	String[] selectionArgs = {String.valueOf(parentId)};
        	Cursor cursor = null;
        	try {
        		String sortOrder = "pos DESC LIMIT 1";
        		cursor = database.query(
                    "tb_fav", FULL_COLUMNS,
                    selection, selectionArgs, null, null,
                    sortOrder);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                	Bookmark bookmark = Bookmark.fromChangeCursor(cursor);
                    if(bookmark != null) {
                    	int position = bookmark.getPosition();
                    	maxPos = position;
                    } else {
                    	maxPos = 0;
                    }
                    
                } else {
                	maxPos = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                maxPos = 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return maxPos;
    }

    /**
     * Picks the position for a new row under parentId and may shift sibling positions to make
     * room. An empty folder and a row really at pos 0 look the same here, because both helper
     * queries return 0 when nothing matches.
     */
    public static int getNextPos(SQLiteDatabase database, int parentId, boolean bookmark) {
        int nextPos = 0;
        // A bookmark goes right after the last folder. Example: folders at 0 and 1, bookmarks at 2
        // and 3: min 2, max 1, so it gets 2 and the bookmarks move to 3 and 4.
        if (bookmark) {
        	int minPos = queryMinPos(database, parentId, true);
        	int maxPos = queryMaxPos(database, parentId, true);
        	// With a gap, such as folders ending at 1 and bookmarks starting at 5, it takes 2 and
        	// nothing moves.
        	if(minPos > maxPos) {
        		if (minPos > maxPos + 1) {
        			nextPos = maxPos + 1;
        		} else if (minPos == maxPos + 1) {
        			nextPos = maxPos + 1;
        			incrementPos(database, parentId, true);
                }
        	} else if(minPos == maxPos) {
        		nextPos = maxPos + 1;
        		incrementPos(database, parentId, true);
        		incrementPos(database, parentId, true);
        	} else {
        		nextPos = maxPos + 1;
        	}
        } else {
        	int minPos = queryMinPos(database, parentId, false);
        	if(minPos > 0) {
        		nextPos = minPos - 1;
        	} else if(minPos == 0){
        		incrementPos(database, parentId, false);
        	}
        }
        return nextPos;
    }

    /**
     * The new row id goes into v before the change log sees it, so the logged add carries the id.
     * Returns false on a null database, a failed insert or an exception; nothing is logged in
     * those cases.
     */
    private boolean insertValues(SQLiteDatabase database, ContentValues values) {
    	boolean inserted = false;
        if (database != null) {
        	try {
        		long rowId = database.insert("tb_fav", null, values);
        		if (rowId > -1L) {
        			values.put("id", (int) rowId);
        			if (dataChangeLog != null) {
        				dataChangeLog.recordAdd(values);
        			}
        			inserted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inserted;
    }

    /**
     * Rows are read before the delete so the change log can record what was removed. Returns true
     * only when rows were deleted and the change log is open. With a closed change log the rows
     * are still deleted, but nothing is logged or synced. A null selection deletes every row.
     */
    public boolean deleteWhere(Context context, String selection) {
    	boolean deFlag = false;
        try {
        	SQLiteDatabase database = getPrimaryDatabase();
        	ArrayList<ContentValues> valuesList = queryValues(database, selection, null);
        	if(database != null) {
                int count = database.delete("tb_fav", selection, null);
                if(count > 0) {
                	if (dataChangeLog != null) {
                		dataChangeLog.recordDeletes(valuesList);
                		notifyDataChanged();
                		deFlag = true;
                    }
                }
            } 
        } catch (Exception e) {
			e.printStackTrace();
		}
        return deFlag;
    }

    public Bookmark getBookmark(long id, Context context) {
        Cursor cursor = null;
        try {
        	String whereClause =  "id=" + id;
        	SQLiteDatabase database = getPrimaryDatabase();
        	cursor = database.query("tb_fav", BASIC_COLUMNS, whereClause, null, null, null, null);
        	Bookmark bookmark = null;
        	if(cursor != null) {
        		cursor.moveToFirst();
        		bookmark = Bookmark.fromSimpleCursor(cursor);
        	}
        	return bookmark;
        } catch(Exception e) {
        	e.printStackTrace();
        	return null;
        } finally {
        	if(cursor != null) {
        		cursor.close();
        	}
        }
    }

    /**
     * Returns -1 for null input, 4 when the parent is not an existing folder, 3 when a matching
     * row exists under the target parent, 2 when the update changed nothing or threw, and 1 on
     * success. The row gets a fresh position from getNextPos, so an edit moves it as if it were
     * newly added.
     */
    public final int updateBookmark(SQLiteDatabase database, Bookmark bookmark) {
    	if (database == null || bookmark == null) {
            return -1;
        }
    	boolean add;
    	if (bookmark.getType() == 1) {
    		String where = "title = ? AND is_folder = ? AND parent_id = ?";
    		String[] selectionArgs = {bookmark.getTitle(), String.valueOf(1), String.valueOf(bookmark.getParentId())};
    		add = exists(database, where, selectionArgs);
    	} else {
    		add = exists(database, buildUrlClause(bookmark.getUrl()) + "and title=? and parent_id=?", new String[]{bookmark.getTitle(), String.valueOf(bookmark.getParentId())});
    	}
    	boolean exsit;
    	if (bookmark.getParentId() != 0) {
    		String whereClause = "id = ? AND is_folder = ?";
    		String[] whereArgs = {String.valueOf(bookmark.getParentId()), String.valueOf(1)};
            exsit = exists(database, whereClause, whereArgs);
        } else {
            exsit = true;
        }
    	int update = 1;
    	if(!exsit) {
    		update = 4;
    	} else if(add) {
    		update = 3;
    	} else {
    		int pos = getNextPos(database, bookmark.getParentId(), bookmark.getType() == 0);
    		try {
    			String selection = "id=" + bookmark.getId();
    			ArrayList<ContentValues> arrayList = queryValues(database, selection, null);
    			ContentValues values = new ContentValues();
    			values.put("title", bookmark.getTitle());
    			values.put("url", bookmark.getUrl());
    			values.put("parent_id", bookmark.getParentId());
    			values.put("last_modify_time", System.currentTimeMillis());
    			values.put("pos", pos);
    			int count = database.update("tb_fav", values, selection, null);
                // The edit is logged as a delete of the old row plus an add of the new one.
                if(count > 0 && dataChangeLog != null) {
                	dataChangeLog.recordDeletes(arrayList);
                	ArrayList<ContentValues> updatedRows = queryValues(database, selection, null);
                	dataChangeLog.recordAdds(updatedRows);
                	notifyDataChanged();
                } else {
                	update = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                update = 2;
            }
    	}
        return update;
    }

    public final int updateBookmarkFromContext(final Context context, final Bookmark bookmark) {
        if (bookmark == null) {
            return -1;
        }
        return this.updateBookmark(this.getPrimaryDatabase(), bookmark);
    }

    public void notifyDataChanged() {
        synchronized (this.instanceLock) {
            if (this.dbManager != null) {
                this.dbManager.scheduleSync();
            }
        }
    }

    public SyncResult createSync(final SyncAccount account, final boolean applyChangeData, final boolean isRead) {
        final BookmarkSyncManager dbManager = this.dbManager;
        if (dbManager != null) {
            return dbManager.synchronize(account, applyChangeData, isRead);
        }
        return null;
    }

    /**
     * Counts non-folder rows only. Returns 0 on a null database or an error.
     */
    public static int countBookmarks(final SQLiteDatabase sqLiteDatabase) {
        Cursor query = null;
        int count = 0;
        if (sqLiteDatabase != null) {
            try {
                query = sqLiteDatabase.query("tb_fav", new String[] { "id" }, "is_folder=0", null, null, null, null);
                count = query.getCount();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                if (query != null) {
                    query.close();
                }
                return count;
            }
            finally {
                if (query != null) {
                    query.close();
                }
            }
            if (query != null) {
                return count;
            }
        }
        if (query != null) {
            query.close();
        }
        return count;
    }

    /**
     * True when at least one row matches. False on a null database or any query error.
     */
    public static boolean exists(final SQLiteDatabase sqLiteDatabase, final String selection, final String[] selectionArgs) {
        Cursor query = null;
        Label_0058: {
            try {
                query = queryCursor(sqLiteDatabase, selection, selectionArgs);
                if (query != null && query.getCount() > 0) {
                    return true;
                }
                return false;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                if (query != null) {
                    query.close();
                    return false;
                }
                break Label_0058;
            }
            finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return false;
    }

    /**
     * The caller must close the cursor. Returns null on a null database or a query error. Rows
     * come folders first, with FULL_COLUMNS in that order.
     */
    public static Cursor queryCursor(final SQLiteDatabase sqLiteDatabase, final String selection, final String[] selectionArgs) {
        Cursor query;
        if (sqLiteDatabase != null) {
            try {
                query = null;
                query = sqLiteDatabase.query("tb_fav", AccountBookmarkManager.FULL_COLUMNS, selection, selectionArgs, null, null, "is_folder desc");
            }
            catch (Exception ex) {
                query = null;
                return query;
            }
        }
        else {
            query = null;
        }
        return query;
    }

    /**
     * Never returns null. On error it returns the rows read so far.
     */
    public static ArrayList<ContentValues> queryValues(final SQLiteDatabase sqLiteDatabase, final String selection, final String[] selectionArgs) {
        final ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        Cursor query = null;
        try {
            query = queryCursor(sqLiteDatabase, selection, selectionArgs);
            if (query != null) {
                while (query.moveToNext()) {
                    final ContentValues cursorToValues = cursorToValues(query);
                    if (cursorToValues == null) {
                        continue;
                    }
                    list.add(cursorToValues);
                }
            }
        }
        catch (Exception ex) {
            if (query != null) {
                query.close();
                return list;
            }
        }
        finally {
            if (query != null) {
                query.close();
            }
        }
        return list;
    }

    /**
     * Column indices follow FULL_COLUMNS order, so the cursor must come from a FULL_COLUMNS query.
     * If a read throws, the values read so far are returned. Returns null only for a null cursor.
     */
    private static ContentValues cursorToValues(final Cursor cursor) {
        ContentValues contentValues = null;
        if (cursor != null) {
            try {
                contentValues = new ContentValues();
                contentValues.put("id", cursor.getInt(0));
                contentValues.put("title", cursor.getString(3));
                contentValues.put("url", cursor.getString(4));
                contentValues.put("parent_id", cursor.getInt(1));
                contentValues.put("is_folder", cursor.getInt(2));
                contentValues.put("create_time", cursor.getLong(5));
                contentValues.put("pos", cursor.getInt(6));
                contentValues.put("last_modify_time", cursor.getLong(7));
                contentValues.put("is_best", cursor.getInt(8));
                contentValues.put("reserved", cursor.getInt(9));
                return contentValues;
            }
            catch (Exception ex) {
            }
        }
        return contentValues;
    }
    
    /**
     * Subfolder ids are read before anything is deleted, because deleteChildren removes those
     * rows. The recursion then clears each subfolder's own children. Every removed row is added to
     * deletedList with level 2.
     */
    public static void deleteFolder(SQLiteDatabase database, int parentId, ArrayList<Bookmark> deletedList) {
    	ArrayList<Bookmark> folderList = queryFolders(database, parentId);	
    	deleteChildren(database, parentId, deletedList);
    	deleteById(database, parentId, deletedList);
    	int len = folderList.size();
    	for(int i = 0; i < len; i++) {
    		deleteFolder(database, folderList.get(i).getId(), deletedList);
    	}
    }
    
    /**
     * Returns the deleted row count, or -1 on a null database. Rows are collected into list before
     * the delete; a failure while collecting does not stop the delete.
     */
    public static final int deleteChildren(final SQLiteDatabase sqLiteDatabase, final int parentId, final ArrayList<Bookmark> list) {
        int delete = -1;
        if (sqLiteDatabase != null) {
            final String clause = "parent_id=" + parentId;
            if (list != null) {
                try {
                    final ArrayList<Bookmark> withLevel = queryWithLevel(sqLiteDatabase, clause, null, 2);
                    if (withLevel != null) {
                        list.addAll(withLevel);
                    }
                }
                catch (Exception ex) {}
            }
            delete = sqLiteDatabase.delete("tb_fav", clause, null);
        }
        return delete;
    }
    
    /**
     * Works like deleteChildren, but for the single row with this id.
     */
    public static final int deleteById(final SQLiteDatabase sqLiteDatabase, final int id, final ArrayList<Bookmark> list) {
        int delete = -1;
        if (sqLiteDatabase != null) {
            final String clause = "id=" + id;
            if (list != null) {
                try {
                    final ArrayList<Bookmark> withLevel = queryWithLevel(sqLiteDatabase, clause, null, 2);
                    if (withLevel != null) {
                        list.addAll(withLevel);
                    }
                }
                catch (Exception ex) {}
            }
            delete = sqLiteDatabase.delete("tb_fav", clause, null);
        }
        return delete;
    }

    /**
     * Never returns null. Query errors are logged and yield the rows read so far, each tagged with
     * level.
     */
    public static ArrayList<Bookmark> queryWithLevel(SQLiteDatabase database, String where, String[] args, int level) {
        ArrayList<Bookmark> local = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = queryCursor(database, where, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Bookmark bm = Bookmark.fromChangeCursor(cursor);
                    if (bm != null) {
                        bm.setLevel(level);
                        local.add(bm);
                    }
                }
            }
        } catch (Exception e) {
        	CrashLogger.warn("why", e.getMessage());
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e2) {
                    CrashLogger.warn("why", e2.getMessage());
                }
        }
        return local;
    }

    /**
     * Only the id is set on each returned folder.
     */
    public static ArrayList<Bookmark> queryFolders(SQLiteDatabase database, int i) {
        Cursor cursor = queryCursor(database, "parent_id=" + i + " and is_folder=1", null);
        ArrayList<Bookmark> list = new ArrayList<Bookmark>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Bookmark b = new Bookmark();
                    b.setId(cursor.getInt(0));
                    list.add(b);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return list;
    }
    
    /**
     * Returns null for a null database. Query exceptions reach the caller.
     */
    public static ArrayList<Bookmark> queryAllFolders(SQLiteDatabase database) {
        ArrayList<Bookmark> local = null;
        Cursor cursor = null;
        if (database == null)
            return null;
        local = new ArrayList<Bookmark>();
        try {
        	cursor = database.query("tb_fav", FULL_COLUMNS, "is_folder= 1", null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Bookmark bookmark = new Bookmark();
                    bookmark = Bookmark.fromChangeCursor(cursor);
                    if(bookmark != null) {
                    	local.add(bookmark);
                    } 
                }
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return local;
    }
    
    public static ArrayList<Bookmark> queryAllBookmarks(SQLiteDatabase database) {
    	ArrayList<Bookmark> local = null;
    	Cursor cursor = null;
    	if (database == null) {
    		return null;
    	}
    	local = new ArrayList<Bookmark>();
    	try {
    		cursor = database.query("tb_fav", FULL_COLUMNS, "is_folder= 0", null, null, null, null);
    		if (cursor != null) {
    			while (cursor.moveToNext()) {
    				Bookmark bookmark = new Bookmark();
    				bookmark = Bookmark.fromChangeCursor(cursor);
    				if(bookmark != null) {
    					local.add(bookmark);
    				} 
    			}
    		}
    	} finally {
    		if(cursor != null) {
    			cursor.close();
    		}
    	}
    	return local;
    }
    
    /**
     * Returns the id of the first row with that title under parentId, or -1 when none matches, on
     * error, or on a null database.
     */
    public static int findIdByTitle(SQLiteDatabase database, String title, int parentId) {
    	Cursor cursor = null;
        try {
        	if(database != null) {
        		cursor = database.query("tb_fav", BASIC_COLUMNS, "title=? and parent_id=?", 
                        new String[]{title, String.valueOf(parentId)}, null, null, null);
	            if(cursor.moveToFirst()) {
	            	return cursor.getInt(0);
	            } else {
	            	return -1;
	            }
        	} 
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
    		if(cursor != null) {
    			cursor.close();
    		}
    	}
        return -1;
    }
    
    /**
     * When no top-level row has the resource title, an existing top-level folder with the fixed
     * title is renamed to it. Returns false when the resource-titled folder already exists or
     * nothing was renamed.
     */
    public static boolean createDefaultFolder(Context context, SQLiteDatabase database) {
    	boolean success = false;
    	if(database == null || context == null) {
    		return false;
    	}
    	try {
    		String defaultChild = context.getString(R.string.bookmark_manager2_default_child);
    		int id = findIdByTitle(database, defaultChild, 0);
    		if(id == -1) {
    			success = renameFolder(database, "手机书签", 0, defaultChild);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return success;
    }
    
    /**
     * Renames every row with oldTitle under parentId, not only the first. Returns true whenever
     * such a row was found, whatever the update count.
     */
    public static boolean renameFolder(SQLiteDatabase database, String oldTitle, int parentId, String newTitle) {
    	boolean rename = true;
    	if (database == null || oldTitle == null || newTitle == null) {
			return false;
		}
		int folderId = findIdByTitle(database, oldTitle, parentId);
		if(folderId != -1) {
			ContentValues values = new ContentValues();
	    	values.put("title", newTitle);
	    	database.update("tb_fav", values, "title=? and parent_id=?", new String[]{oldTitle, String.valueOf(parentId)});
		} else {
			rename = false;
		}
		return rename;
    }
    
    /**
     * Writes the computed position into bookmark before the insert. Returns the new row id or -1.
     * Nothing goes to the change log and no sync is scheduled.
     */
    public static long insertBookmark(SQLiteDatabase database, Bookmark bookmark, boolean deleteColumns) {
    	long insertSt = -1l;
    	if(database != null && bookmark != null) {
	    	int pos = getNextPos(database, bookmark.getParentId(), bookmark.getType() == 0);
	    	bookmark.setPosition(pos);
	    	ContentValues values = bookmark.toContentValues(deleteColumns);
	    	insertSt = database.insert("tb_fav", null, values);
    	}
    	return insertSt;
	}
    
    /**
     * Replaces the bookmark's parent with the error folder, creating that folder when needed.
     */
    public static long insertBookmarkAtEnd(final SQLiteDatabase sqLiteDatabase, final Bookmark bookmark) {
        long insertBookmarkst = -1L;
        if (sqLiteDatabase != null && bookmark != null) {
            bookmark.setParentId((int)getErrorFolderId(sqLiteDatabase));
            insertBookmarkst = insertBookmark(sqLiteDatabase, bookmark, false);
        }
        return insertBookmarkst;
    }
    
    /**
     * Finds or creates the top-level folder with the fixed error title. Returns -1 if creating it
     * fails.
     */
    private static long getErrorFolderId(SQLiteDatabase database) {
    	ArrayList<Bookmark> arrayList = queryWithLevel(database, "title=? and parent_id=0 and is_folder=1", new String[]{"同步出错的记录"}, 1);
    	long id = 0l;
    	if(arrayList != null && arrayList.size() > 0) {
    		id = arrayList.get(0).getId();
    	} else {
    		Bookmark b = new Bookmark();
    		b.setParentId(0);
    		b.setTitle("同步出错的记录");
    		b.setCreateTime(System.currentTimeMillis());
    		b.setType(1);
    		int pos = getNextPos(database, 0, b.getType() == 0);
    		b.setPosition(pos);
    		id = insertBookmark(database, b, false);
    	}
		return id;
	}

	/**
	 * Does nothing when the login type is 0.
	 */
	public static void startSync(final Context context, final boolean showErrors) {
        final SyncConfig instance = SyncConfig.getInstance();
        if (instance.getLoginType() == 0) {
            return;
        }
        final BookmarkTaskRunner bookmarkTaskRunner = new BookmarkTaskRunner(1, instance.getAccount(), true);
        bookmarkTaskRunner.setListener(new SyncListener(showErrors, context, instance));
        bookmarkTaskRunner.execute();
    }
    
    //在一个事务中将所有层级的pos值重新规整一遍。
    public boolean normalizePositions() {
        boolean success = false;
        SQLiteDatabase database = getPrimaryDatabase();
        if(database != null) {
	        try {
	        	// Any open transaction is ended first, which rolls it back unless it was marked
	        	// successful. The renumbering then runs in its own transaction rather than nested
	        	// inside another.
	        	if(database.inTransaction()) {
	        		database.endTransaction();
	        	}
	        	database.beginTransaction();
				normalizeChildren(database, 0);
				database.setTransactionSuccessful();
				if(database != null) {
					database.endTransaction();
					success = true;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
        return success;
    }
    
    /**
     * Renumbers children 0, 1, 2 and so on, in queryChildren order, and handles subfolders
     * recursively. An error stops renumbering at that level only.
     */
    private void normalizeChildren(SQLiteDatabase database, int parentId) {
    	try {
    		ArrayList<Bookmark> children = queryChildren(database, parentId);
    		if(children != null && children.size() > 0) {
    			for(int i = 0; i < children.size(); i ++) {
    				Bookmark child = children.get(i);
    				child.setPosition(i);
    				if(child.getType() == 1) {
    					normalizeChildren(database, child.getId());
    				}
    				updatePos(database, child);
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
