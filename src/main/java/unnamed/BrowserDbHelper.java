package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * browser.db: bookmarks, history, frequent visits and the smaller tables behind BrowserProvider.
 * The column lists are those of the *Contract classes and of the code that writes each table.
 */
public class BrowserDbHelper extends SQLiteOpenHelper {

    private static final String[] TABLES = {
            "bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, folder INTEGER DEFAULT 0,"
                    + " parent INTEGER DEFAULT 0, created INTEGER, favicon BLOB, pos INTEGER DEFAULT 0,"
                    + " last_modify_time INTEGER DEFAULT 0)",
            "images (url_key TEXT UNIQUE NOT NULL, favicon BLOB)",
            "history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, visits INTEGER DEFAULT 0,"
                    + " created INTEGER, favicon BLOB, logo TEXT, type INTEGER DEFAULT 0, title_is_url INTEGER DEFAULT 0)",
            "frequent_visit (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, logo TEXT, url TEXT, created INTEGER,"
                    + " visits INTEGER DEFAULT 0, type TEXT, pined_position INTEGER DEFAULT -1, title_is_url INTEGER DEFAULT 0,"
                    + " a_module TEXT, a_code TEXT, as_url TEXT, bg_color TEXT, title_color TEXT, is_show INTEGER DEFAULT 1,"
                    + " position TEXT, plug TEXT, item_type INTEGER DEFAULT 0, parent_create_time INTEGER DEFAULT -1)",
            "frequent_visit_two (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, entry_url TEXT, url TEXT,"
                    + " visits INTEGER DEFAULT 0, created INTEGER, favicon BLOB, logo TEXT, type INTEGER DEFAULT 0,"
                    + " title_is_url INTEGER DEFAULT 0)",
            "searches (_id INTEGER PRIMARY KEY AUTOINCREMENT, search TEXT, date INTEGER)",
            "user_input_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, type INTEGER)",
            "scale (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, scale REAL)",
            "pc_url (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, read INTEGER DEFAULT 0, type INTEGER,"
                    + " created INTEGER, status INTEGER, file_path TEXT, download_id INTEGER)",
            "info_from_pc (_id INTEGER PRIMARY KEY AUTOINCREMENT, wid TEXT, type TEXT, url TEXT, original_pic TEXT,"
                    + " thumbnail_pic TEXT, title TEXT, desc TEXT, content TEXT, create_at TEXT, id TEXT, mid TEXT, hide INTEGER DEFAULT 0)",
            "push_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageId TEXT)",
            "push_dotting (_id INTEGER PRIMARY KEY AUTOINCREMENT, push_dotting_url TEXT, push_dotting_key TEXT,"
                    + " push_dotting_type TEXT, push_dotting_message TEXT)",
            "connection_dot (_id INTEGER PRIMARY KEY AUTOINCREMENT, wid TEXT, citycode INTEGER, dnsip TEXT,"
                    + " dnslookupip TEXT, size INTEGER, uptime INTEGER, url TEXT)",
            "website_loading_dot (_id INTEGER PRIMARY KEY AUTOINCREMENT, wid TEXT, citycode INTEGER, url TEXT, loadingtime INTEGER)"
    };

    public BrowserDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
