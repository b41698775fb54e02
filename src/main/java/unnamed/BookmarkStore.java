/*
 * Gives the merge code one interface over two bookmark backends, chosen by mode. Mode 1 reads and
 * writes tb_fav in the given SQLiteDatabase, using the columns parent_id and is_folder. Mode 2
 * uses the browser bookmark columns parent and folder. It goes through a database when one is
 * held, and otherwise through BookmarkManager with the context and the content resolver. With any
 * other mode, getChildren returns null, insert returns -1, and isFolder is false except for id 0.
 * In mode 2, beginTransaction can take the writable database from BrowserProvider.dbHelper, and
 * later reads and inserts then use that database directly.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.qihoo.browser.db.BrowserProvider;

import java.util.ArrayList;
import java.util.List;

public class BookmarkStore {

    private SQLiteDatabase database;
    /**
     * 1 selects the tb_fav database and 2 selects the browser provider. No other value is handled.
     */
    private int mode = 0;
    private Context context;

    public BookmarkStore(Context context, SQLiteDatabase database, int mode) {
        this.database = database;
        this.mode = mode;
        this.context = context;
    }

    /**
     * Any transaction still open on this connection is ended before the new one begins. In mode 2
     * without a database from BrowserProvider.dbHelper, the transaction calls do nothing, and writes go
     * through the content resolver outside any transaction.
     */
    public void beginTransaction() {
        ensureDatabase(context);
        if (database != null) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.beginTransaction();
        }
    }

    /**
     * Does nothing without a database. It must come between beginTransaction and endTransaction.
     */
    public void markTransactionSuccessful() {
        if (database != null) {
            database.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        if (database != null) {
            database.endTransaction();
        }
    }

    /**
     * Acts only in mode 2, when no database is held yet, the context is non-null and
     * BrowserProvider.dbHelper exists. Once set, the database is kept for later calls.
     */
    private void ensureDatabase(Context context) {
        if (mode == 2) {
            if (database == null) {
                if (context != null) {
                    if (BrowserProvider.dbHelper != null) {
                        database = BrowserProvider.dbHelper.getWritableDatabase();
                    }
                }
            }
        }
    }

    /**
     * Returns null when the backend is unavailable or the mode is unknown. An empty list means the
     * parent has no children.
     */
    public List<Bookmark> getChildren(long parentId) {
        List<Bookmark> list = null;
        if (mode == 1) {
            list = queryChildrenFromDb(parentId);
        } else if (mode == 2) {
            list = queryChildrenFromProvider(parentId);
        }
        return list;
    }

    public long insert(Bookmark bm) {
        long id = -1;
        if (mode == 1) {
            id = insertIntoDb(bm);
        } else if (mode == 2) {
            id = insertIntoProvider(bm);
        }
        return id;
    }

    public boolean isFolder(long id) {
        boolean isFolder = false;
        // Id 0 is treated as a folder without a lookup, so it can act as the root in either mode.
        if (id == 0) {
            isFolder = true;
        } else {
            if (mode == 1) {
                isFolder = isFolderInDb(id);

            } else if (mode == 2) {
                isFolder = isFolderInProvider(id);
            }
        }
        return isFolder;
    }

    /**
     * Returns null without a database. Because the list is created before the query, a failing
     * query yields the rows read so far, or an empty list.
     */
    private List<Bookmark> queryChildrenFromDb(long parentId) {

        List<Bookmark> list = null;

        if (database != null) {

            String where = "parent_id=" + parentId;
            list = new ArrayList<>();

            Cursor cursor = null;

            try {
                cursor = AccountBookmarkManager.queryCursor(database, where, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Bookmark b = Bookmark.fromChangeCursor(cursor);
                        if (b != null) {
                            list.add(b);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }

    /**
     * Returns null when context is null. With a database it reads that database; otherwise it goes
     * through BookmarkManager with the context.
     */
    private List<Bookmark> queryChildrenFromProvider(long parentId) {
        List<Bookmark> list = null;
        if (context != null) {
            String where = "parent=" + parentId;
            if (database == null) {
                list = BookmarkManager.listBookmarks(context, where, (String[]) null);
            } else {
                list = BookmarkManager.listBookmarks(database, where, null);
            }
        }
        return list;
    }


    /**
     * The position comes from AccountBookmarkManager.getNextPos for the parent, with the flag true
     * for type 0, and the bookmark's own position is ignored. Returns the row id from insert, or
     * -1 on failure or exception.
     */
    private long insertIntoDb(Bookmark bm) {

        long id = -1;

        SQLiteDatabase db = this.database;
        if (bm != null && db != null) {
            try {
                int nextPos = AccountBookmarkManager.getNextPos(db, bm.getParentId(), bm.getType() == 0);
                ContentValues values = new ContentValues();
                values.put("title", bm.getTitle());
                values.put("url", bm.getUrl());
                values.put("parent_id", bm.getParentId());
                values.put("is_folder", bm.getType());
                values.put("create_time", bm.getCreateTime());
                values.put("pos", nextPos);
                values.put("last_modify_time", bm.getLastModifyTime());
                id = db.insert("tb_fav", null, values);
            } catch (Exception e) {

            }
        }

        return id;
    }

    /**
     * Writes through BookmarkManager.insertRow when a database is held. Otherwise it inserts
     * through the content resolver and parses the new id from the returned URI; a null URI keeps
     * -1.
     */
    private long insertIntoProvider(Bookmark bm) {
        long id = -1;
        if (bm != null && context != null) {
            try {
                int nextPos = BookmarkManager.computeInsertPos(context, bm.getParentId(), bm.getType() == 0);
                ContentValues values = new ContentValues();
                values.put("title", bm.getTitle());
                values.put("url", bm.getUrl());
                values.put("parent", bm.getParentId());
                values.put("folder", bm.getType());
                values.put("created", bm.getCreateTime());
                values.put("pos", nextPos);
                values.put("last_modify_time", bm.getLastModifyTime());

                if (database != null) {
                    id = BookmarkManager.insertRow(database, values);
                } else {
                    Uri uri = context.getContentResolver().insert(BookmarkContract.bookmarksUri, values);
                    if (uri != null) {
                        id = ContentUris.parseId(uri);
                    }
                }
            } catch (Exception e) {
            }
        }
        return id;
    }

    /**
     * Scans every row with this id and returns true as soon as one has the folder flag set to 1.
     * It returns false on an empty result or an exception.
     */
    private boolean isFolderInDb(long id) {
        boolean isFolder = false;
        if (database != null) {
            Cursor cursor = null;
            String where = "id=" + id;

            try {
                cursor = AccountBookmarkManager.queryCursor(database, where, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Column index 2 must be the folder flag in the projection of
                        // AccountBookmarkManager.queryCursor.
                        if (cursor.getInt(2) == 1)
                        {
                            isFolder = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return isFolder;
    }

    private boolean isFolderInProvider(long id) {
        boolean isFolder = false;
        if (context != null) {
            String where = "_id=" + id;
            List<Bookmark> list;

            if (database != null) {
                list = BookmarkManager.listBookmarks(database, where, null);
            } else {
                list = BookmarkManager.listBookmarks(context, where, (String[]) null);
            }

            // Only the first returned row is checked. It counts as a folder when its type is 1.
            isFolder = list != null && list.size() > 0 && list.get(0).getType() == 1;
        }
        return isFolder;
    }
}
