/*
 * Opens the change-log database for a BookmarkChangeStore and owns the schema of its tb_fav table.
 * On a fresh file it creates the table. On any version change it drops the table and builds it
 * again, so rows recorded under an older version are discarded rather than migrated.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarkChangeDbHelper extends SQLiteOpenHelper {

    /**
     * The store that built this helper, kept for the helper's lifetime.
     */
    final BookmarkChangeStore owner;

    public BookmarkChangeDbHelper(BookmarkChangeStore store, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        owner = store;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DROP without IF EXISTS throws when the table is absent. The empty catch lets createTable
        // still run in that case.
        try {
            db.execSQL("DROP TABLE tb_fav");
        } catch (Exception e) {

        }

        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS makes a repeat call harmless. The autoincrement key gives insertion
            // order, which the store's "key asc" queries rely on, and is_folder only accepts 0 or
            // 1.
            db.execSQL("CREATE TABLE IF NOT EXISTS [tb_fav] (" +
                    "[key] INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "[id] int default -1," +
                    "[parent_id] int default 0," +
                    "[is_folder] tinyint check(is_folder in (0,1))," +
                    "[title] varchar(256)," +
                    "[url] varchar(1024)," +
                    "[pos] int default 0," +
                    "[create_time] bigint," +
                    "[last_modify_time] bigint default 0," +
                    "[is_best] tinyint default 0," +
                    "[reserved] int default 0," +
                    "[changetype] int default 0" +
                    ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
