/*
 * Writes search words with a timestamp to the provider at SearchesContract.searchesUri and deletes
 * them all on request.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

public class SearchHistoryStore {
    /**
     * @方法说明 插入一条搜索记录
     */
    public static final void insertSearch(Context context, String word) {
        try {
            ContentResolver resolver = context.getContentResolver();

            ContentValues values = new ContentValues();
            values.put("search", word);
            // The time is stored in milliseconds since the epoch.
            values.put("date", Long.valueOf(System.currentTimeMillis()));
            resolver.insert(SearchesContract.searchesUri, values);
        } catch (Exception e) {

        }
    }

    /**
     * @方法说明 清空搜索记录
     */
    public static final void clearSearch(Context context) {
        ContentResolver resolver = context.getContentResolver();

        // Null selection and args delete every row of search history.
        resolver.delete(SearchesContract.searchesUri, null, null);
    }
}
