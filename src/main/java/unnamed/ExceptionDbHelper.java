/*
 * Creates the SQLite file behind the exception provider, with one table whose columns match those
 * ExceptionReporter reads and writes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.browser.dottingstatistics.impl.GatherExceptionProvider;

public class ExceptionDbHelper extends SQLiteOpenHelper {

    final GatherExceptionProvider provider;

    public ExceptionDbHelper(GatherExceptionProvider provider, Context context) {
        // Schema version 2. Raising it runs onUpgrade, which drops and recreates the table and
        // discards all stored exception rows.
        super(context, "et.db", null, 2);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS gatherexception (_id INTEGER PRIMARY KEY AUTOINCREMENT,errorType TEXT,errorMsg TEXT,nettype TEXT,times INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            sqlitedatabase.execSQL("drop table if exists gatherexception");
            onCreate(sqlitedatabase);
        }
    }
}
