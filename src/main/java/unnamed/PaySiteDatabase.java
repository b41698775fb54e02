/*
 * Keeps pay-site rows, each with the day it was last visited, in an SQLite file in the app's
 * database directory. The file is copied from a bundled asset. After that, each operation opens
 * the file, runs one query or update and closes it again. findRecord narrows rows by root domain
 * and returns the first whose stored url occurs in the given url. updateAccessTime and
 * resetAccessTimes write the access_time column that the pay-tip checks read.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PaySiteDatabase {
   private static volatile PaySiteDatabase instance = null;
   private Context context;
   private final String tableName = "NetGuardPaySitesAccessTime";
   private final String idColumn = "_id";
   private final String urlColumn = "url";
   private final String accessTimeColumn = "access_time";
   private final String nameColumn = "name";
   private final int idIndex = 0;
   private final int urlIndex = 1;
   private final int nameIndex = 2;
   private final int accessTimeIndex = 3;
   private final String createTableSql = "create table IF NOT EXISTS NetGuardPaySitesAccessTime (_id integer primary key autoincrement, url text, name text, access_time text) ";

   private PaySiteDatabase(Context context) {
      this.context = context;
   }

   /**
    * The Context from the first call is kept; later calls return the same instance and ignore
    * their argument.
    */
   public static PaySiteDatabase getInstance(Context context) {
      if(instance == null) {
         synchronized(PaySiteDatabase.class) {
            if(instance == null) {
               instance = new PaySiteDatabase(context);
            }
         }
      }

      return instance;
   }

   /**
    * Overwrites the database file with the asset contents; any failure is printed and swallowed,
    * and both streams are closed in finally.
    */
   public void copyDatabaseFromAssets() {
      InputStream in = null;
      FileOutputStream out = null;

      try {
         in = this.context.getAssets().open("db/NetGuardPaySites.db");
         out = new FileOutputStream(this.context.getDatabasePath("NetGuardPaySites.db"));
         byte[] buffer = new byte[8192];

         int read;
         while((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
            out.flush();
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(in != null) {
            try {
               in.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         if(out != null) {
            try {
               out.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }

   }

   /**
    * The table comes from the copied asset file, so copyDatabaseFromAssets should run before the
    * other operations.
    */
   private SQLiteDatabase openDatabase() {
      File dbFile = this.context.getDatabasePath("NetGuardPaySites.db");
      SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbFile, (CursorFactory)null);
      return database;
   }

   /**
    * Matches the row by site.recordId, so a record not read from the database (id -1) updates
    * nothing; the database is closed even if the update throws.
    */
   public void updateAccessTime(PaySiteRecord site, int accessTime) {
      SQLiteDatabase database = this.openDatabase();
      if(database != null) {
         ContentValues values = new ContentValues();
         values.put("access_time", Integer.valueOf(accessTime));
         try {
            database.update("NetGuardPaySitesAccessTime", values, "_id = ?", new String[]{String.valueOf(site.recordId)});
         } finally {
            database.close();
         }
      }

   }

   public void resetAccessTimes() {
      SQLiteDatabase database = this.openDatabase();
      if(database != null) {
         ContentValues values = new ContentValues();
         values.put("access_time", Integer.valueOf(0));
         database.update("NetGuardPaySitesAccessTime", values, (String)null, (String[])null);
         database.close();
      }

   }

   /**
    * Example: if the root domain is example.com, rows whose url contains it are read in table
    * order, and a row storing pay.example.com is returned only when that text occurs in the given
    * url. Returns null when nothing matches or the query throws.
    */
   public PaySiteRecord findRecord(String url) {
      SQLiteDatabase database = this.openDatabase();
      if(database == null) {
         return null;
      } else {
         PaySiteRecord paySite = null;
         String rootDomain = UrlHelper.getRootDomain(url);
         String selection = "url LIKE ?";
         String[] selectionArgs = new String[]{"%" + rootDomain + "%"};
         Cursor cursor = null;

         try {
            cursor = database.query("NetGuardPaySitesAccessTime", (String[])null, selection, selectionArgs, (String)null, (String)null, (String)null);
            if(cursor != null) {
               while(cursor.moveToNext()) {
                  String siteUrl = cursor.getString(1);
                  if(url.contains(siteUrl)) {
                     paySite = new PaySiteRecord();
                     // Positions 0 to 3 follow the table's column order, because the query asks
                     // for all columns.
                     paySite.recordId = cursor.getInt(0);
                     paySite.url = cursor.getString(1);
                     paySite.name = cursor.getString(2);
                     paySite.accessTime = cursor.getInt(3);
                     break;
                  }
               }

               cursor.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if(cursor != null) {
               cursor.close();
            }

            if(database != null) {
               database.close();
            }

         }

         return paySite;
      }
   }
}
