package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database behind NetShieldResultProvider: one row per URL verification answer (the page's url,
 * the verify type and status the server gave, and when).
 */
public class ShieldDbHelper extends SQLiteOpenHelper {

    public ShieldDbHelper(Context context) {
        super(context, "netshield.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS shieldrecords (_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,verify_type INTEGER,verify_status INTEGER,created INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
