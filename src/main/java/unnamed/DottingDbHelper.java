/*
 * SQLite helper for database "t.db" at schema version 1. onCreate makes a subscriptions table of
 * key/times rows, and onUpgrade is empty, so raising the version leaves the existing schema and
 * data as they are.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.browser.dottingstatistics.impl.DottingProvider;

public class DottingDbHelper extends SQLiteOpenHelper {
  final DottingProvider provider;

  public DottingDbHelper(DottingProvider provider, Context context) {
    super(context, "t.db", null, 1);
    this.provider = provider;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS subscriptions (_id INTEGER PRIMARY KEY AUTOINCREMENT,key TEXT,times INTEGER);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
