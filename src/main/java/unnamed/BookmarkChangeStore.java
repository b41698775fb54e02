/*
 * Records pending bookmark changes for one account in tb_fav, inside a database whose name is
 * built from the MD5 of the username. Additions are stored with changetype 1 and deletions with
 * changetype 2. Each recording step first deletes any row with the same title, url, parent_id and
 * change type, then inserts, so repeating the same change leaves a single row. The constructor
 * opens the database through BookmarkChangeDbHelper. close releases it, and attach opens it again.
 * Most database failures are caught and printed, and callers see -1, null, false or an empty list
 * instead of an exception.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.browser.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class BookmarkChangeStore {

    /**
     * The projection for every query. It leaves out the key column, so rows read back carry no
     * key.
     */
    public final static String[] COLUMNS = {
            "id",
            "parent_id",
            "is_folder",
            "title",
            "url",
            "create_time",
            "pos",
            "last_modify_time",
            "is_best",
            "reserved",
            "changetype",

    };

    private SQLiteDatabase database = null;
    private Context context = null;
    private BookmarkChangeDbHelper helper = null;
    private SyncAccount user = null;

    /**
     * Rejects a null account or an empty username with IllegalArgumentException. The database is
     * opened right away.
     */
    public BookmarkChangeStore(Context context, SyncAccount user) {
        if (user == null || TextUtils.isEmpty(user.getUsername())) {
            throw new IllegalArgumentException("username must not be empty");
        }
        this.user = user;
        attach(context);
    }

    /**
     * openDatabase does nothing while a helper exists, so calling attach twice only swaps the
     * context.
     */
    public void attach(Context context) {
        this.context = context;
        openDatabase();

    }

    /**
     * After this, database and helper are null, so writes and queries do nothing until attach runs
     * again.
     */
    public void close() {
        closeDatabases();
        context = null;
    }

    /**
     * Needs an attached context, since close sets it to null.
     */
    public File getDatabaseFile() {
        Context ctx = context;
        return ctx.getDatabasePath(getDatabaseName());
    }

    /**
     * A null or empty list returns at once. Only change types 1 and 2 are written; any other type
     * is skipped inside the loop.
     */
    public void writeChanges(ArrayList<Bookmark> changes) {

        if (changes == null || changes.size() <= 0)
            return;

        SQLiteDatabase database = this.database;
        if (database != null) {
            // Ends a transaction that is still open on this connection before starting a new one.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            try {
                database.beginTransaction();
                ContentValues values = new ContentValues();
                int count = changes.size();

                for (int i = 0; i < count; i++) {
                    Bookmark b = changes.get(i);
                    values.clear();
                    values.put("id", b.getId());
                    values.put("title", b.getTitle());
                    values.put("url", b.getUrl());
                    values.put("parent_id", b.getParentId());
                    values.put("is_folder", b.getType());
                    values.put("pos", b.getPosition());
                    values.put("create_time", b.getCreateTime());
                    values.put("last_modify_time", b.getLastModifyTime());

                    if (b.getChangeType() == 1 || b.getChangeType() == 2) {
                        String whereClause = "title= ? and url= ? and parent_id= ?and changetype=?";
                        String[] whereArgs = new String[]{b.getTitle(), b.getUrl(), String.valueOf(b.getParentId()), String.valueOf(b.getChangeType())};
                        database.delete("tb_fav", whereClause, whereArgs);
                    }

                    if (b.getChangeType() == 1) {
                        values.put("changetype", 1);
                        database.insert("tb_fav", null, values);
                    } else if (b.getChangeType() == 2) {
                        values.put("changetype", 2);
                        database.insert("tb_fav", null, values);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Success is marked in finally, so rows written before an exception are still
                // committed.
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            
        }
    }

    /**
     * Sets changetype to 1 on the caller's own ContentValues. A missing or non-numeric parent_id
     * makes deleteMatching throw, which is caught here, and then nothing is inserted.
     */
    public void recordAdd(ContentValues values) {
        try {
            if (values != null) {
                values.put("changetype", 1);
                deleteMatching(values);
                insertRow(values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The catch sits outside the loop, so an exception on one item stops the rest of the list.
     * Null items are skipped.
     */
    public void recordDeletes(ArrayList<ContentValues> values) {
        try {
            if (values != null && values.size() > 0) {
                int count = values.size();
                for (int i = 0; i < count; i++) {
                    ContentValues cv = values.get(i);
                    if (cv != null) {
                        cv.put("changetype", 2);
                        deleteMatching(cv);
                        insertRow(cv);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * recordAdd catches its own exceptions, so one bad item does not stop the items after it.
     */
    public void recordAdds(ArrayList<ContentValues> values) {
        try {
            if (values != null && values.size() > 0) {
                int count = values.size();
                for (int i = 0; i < count; i++) {
                    ContentValues cv = values.get(i);
                    recordAdd(cv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when values is null or title or url is null. Otherwise it returns the number of
     * deleted rows. parent_id and changetype must parse as integers, or NumberFormatException
     * reaches the caller.
     */
    private long deleteMatching(ContentValues values) {
        long count = -1;

        if (values != null) {
            String title = values.getAsString("title");
            String url = values.getAsString("url");
            int parendId = Integer.parseInt(values.getAsString("parent_id"));
            int changeType = Integer.parseInt(values.getAsString("changetype"));
            if (url != null && title != null) {
                count = deleteRow(title, url, parendId, changeType);
            }
        }

        return count;
    }

    /**
     * "limit 1" rides inside the orderBy string, so at most one row is read. The method returns
     * true when any row exists, and false on any exception.
     */
    public boolean hasAnyBookmark() {
        boolean any = false;
        Cursor cursor = query(null, "id desc limit 1");
        try {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    any = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return any;
    }

    /**
     * Rows with the default id of -1 are excluded. For example, a row recorded from ContentValues
     * that had no "id" entry keeps -1 and is left out. Rows come back in insertion order.
     */
    public ArrayList<Bookmark> getPendingChanges() {
        ArrayList<Bookmark> rchanges = new ArrayList<>();
        Cursor cursor = queryWhere("changetype<>0 and id<>-1");

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Bookmark b = Bookmark.fromChangeCursor(cursor);
                    if (b != null) {
                        rchanges.add(b);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        return rchanges;
    }

    /**
     * Returns -1 without touching the table when url is null or the database is closed.
     */
    private long deleteRow(String title, String url, int parendId, int changeType) {
        long affected = -1;
        SQLiteDatabase db = database;
        if (url != null && db != null) {
            String whereClause = "title= ? and url= ? and parent_id= ?and changetype=?";
            String[] whereArgs = new String[]{title, url, String.valueOf(parendId), String.valueOf(changeType)};
            affected = db.delete("tb_fav", whereClause, whereArgs);
        }

        return affected;
    }

    private long insertRow(ContentValues values) {
        long id = -1;
        SQLiteDatabase db = database;
        if (values != null && db != null) {
            id = db.insert("tb_fav", null, values);
        }

        return id;
    }

    private Cursor queryWhere(String where) {
        return query(where, "key asc");
    }

    /**
     * Returns null when the database is closed or the query throws, so every caller checks for
     * null.
     */
    private Cursor query(String where, String orderBy) {
        Cursor cursor = null;
        try {
            if (database != null) {
                cursor = database.query("tb_fav", COLUMNS, where, null, null, null, orderBy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * The database is closed before the helper that opened it.
     */
    private void closeDatabases() {
        if (database != null) {
            database.close();
            database = null;
        }

        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Returns true only if the database was open and the delete did not throw.
     */
    public boolean clearAll() {
        boolean ok = false;
        SQLiteDatabase db = database;
        try {
            if (db != null) {
                db.delete("tb_fav", null, null);
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * Version 4 is passed to the helper, so a file with another version goes through
     * drop-and-recreate. Exceptions are swallowed and leave database null.
     */
    private void openDatabase() {
        try {
            String username = user.getUsername();
            if (helper == null && context != null && !TextUtils.isEmpty(username)) {
                String dbName = getDatabaseName();
                helper = new BookmarkChangeDbHelper(this, context, dbName, null, 4);
                database = helper.getWritableDatabase();
            }
        } catch (Exception e) {
        }
    }

    /**
     * One database file per username, because the name depends only on the hashed username.
     */
    private String getDatabaseName() {
        return "datachange_" + StringUtil.MD5Encode(user.getUsername()) + ".db";
    }
}
