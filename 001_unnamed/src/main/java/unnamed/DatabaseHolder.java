package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** Keeps one bookmark-sync database file open at a time, reopening only when another file is asked for. */
public class DatabaseHolder {
    private SQLiteDatabase database;
    private String path;

    public synchronized SQLiteDatabase open(String path) {
        return open(path, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public synchronized SQLiteDatabase openReadOnly(String path) {
        return open(path, SQLiteDatabase.OPEN_READONLY);
    }

    private SQLiteDatabase open(String path, int flags) {
        if (database != null && database.isOpen() && path.equals(this.path)
                && (flags != SQLiteDatabase.OPEN_READONLY || database.isReadOnly())) {
            return database;
        }
        close();
        database = SQLiteDatabase.openDatabase(path, null, flags);
        this.path = path;
        return database;
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
        path = null;
    }
}
