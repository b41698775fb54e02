/*
 * Stores a page favicon in the background: the bitmap is encoded as PNG and written into the
 * favicon column of matching rows in the history table and the frequent-visit table. Each table is
 * updated twice, once for rows whose url equals the page URL and once for the original URL; when
 * the two are equal the same rows are written twice.
 */
package unnamed;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

 class FaviconSaveTask extends BackgroundTask {

     FaviconSaveTask(WebViewTab tab, Bitmap icon, String url, String originalUrl) {
         this.tab = tab;
         this.icon = icon;
         this.url = url;
         this.originalUrl = originalUrl;
     }

     final Bitmap icon;
     final String url;
     final String originalUrl;
     final WebViewTab tab;

     @Override
     protected Object doInBackground(Object[] params) {
         return storeFavicon((Void[]) params);
     }

     protected Void storeFavicon(Void... params) {
         // Renames the worker thread to the class name so it can be told apart in thread listings.
         Thread.currentThread().setName(getClass().getName());

         CrashLogger.debug("icon", "receiver icon");
         ByteArrayOutputStream outputStream = null;
         try {
             outputStream = new ByteArrayOutputStream();
             // PNG is lossless, so the quality argument of 30 has no effect on the output.
             this.icon.compress(Bitmap.CompressFormat.PNG, 30, outputStream);

             ContentValues values = new ContentValues();
             values.put("favicon", outputStream.toByteArray());
             // The url value equals the selection argument, so each matched row keeps the url it
             // already had.
             values.put("url", url);


             this.tab.context.getContentResolver().update(
                     HistoryContract.historyUri, values,
                     String.format("%s=?", "url"), new String[] {String.valueOf(this.url)});

             values.put("url", originalUrl);
             this.tab.context.getContentResolver().update(
                     HistoryContract.historyUri, values,
                     String.format("%s=?", "url"), new String[] {String.valueOf(this.originalUrl)});

             ContentValues values2 = new ContentValues();
             values2.put("favicon", outputStream.toByteArray());
             values2.put("url", this.url);

             this.tab.context.getContentResolver().update(
                     FrequentVisitTwoContract.frequentVisitTwoUri, values2,
                     String.format("%s=?", "url"), new String[] {String.valueOf(this.url)});

             values2.put("url", this.originalUrl);
             this.tab.context.getContentResolver().update(
                     FrequentVisitTwoContract.frequentVisitTwoUri, values2,
                     String.format("%s=?", "url"), new String[] {String.valueOf(this.originalUrl)});
         } catch (Exception e) {
             // Any failure, including a null icon or context, is only printed, and the task still
             // returns null.
             e.printStackTrace();
         } finally {

             if (outputStream != null) {
                 try {
                     outputStream.close();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }
         }
         return null;
     }
 }
