/*
 * Seeds default news, novel, picture and shopping search engine strings into the app's default
 * preference file, which is separate from cust_pref.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SearchEngineMigration {
    public static void migrateDefaultEngines(Context context, int prevVersion) {
        // Runs only when the previous version is below 530, and it overwrites any existing values;
        // the write goes through CustomPrefs.commit.
        if (prevVersion < 530) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            editor.putString("news_default_search_engines", "so360_news@360搜@综合新闻搜索");
            editor.putString("novel_default_search_engines_v20130326", "easou_novel@宜搜@宜搜小说搜索");
            editor.putString("picture_default_search_engines_v20130417", "so360_picture@360搜@综合图片搜索");
            editor.putString("shopping_default_search_engines", "taobao@淘宝@淘宝购物搜索");

            CustomPrefs.commit(editor);
        }
    }
}
