/*
 * Persists the contents of open tabs in the private SharedPreferences file save_tab_info. Each
 * tab's content sits under its id as a string key, save_all_tab keeps the ids joined by '@' in the
 * order first saved, and current_tab_index holds the selected index. saveTab and removeTab keep
 * that id list in step with the per-tab keys, and getAllTabs follows the list to return the
 * contents in saved order. clearAllTabs removes every listed key before dropping the list and the
 * index.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SavedTabStore {

    /**
     * Content that StringUtils.isEmpty rejects is ignored entirely, index included. A known id
     * only has its content and the index overwritten. A new id is first appended to save_all_tab,
     * so saving ids 3 then 7 gives "3@7".
     */
    public static void saveTab(Context context, int tabId, String tabContent, int tabCurIndex){
        if(!StringUtils.isEmpty(tabContent)){
            SharedPreferences  sp = getTabPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            String tabSave = String.valueOf(tabId);
            String saveTabs = sp.getString(tabSave, "");
            // A non-empty stored value marks the id as already listed, so the id is never added to
            // the list twice.
            if (!saveTabs.equals("")) {
                editor.putString(tabSave, tabContent);
                editor.putInt("current_tab_index", tabCurIndex);
            }else{
                String saveAllTabs = sp.getString("save_all_tab", "");
                if (saveAllTabs.equals("")) {
                    editor.putString("save_all_tab", tabSave);
                }else{
                    editor.putString("save_all_tab", saveAllTabs+"@"+tabSave);
                }
                editor.putString(tabSave, tabContent);
                editor.putInt("current_tab_index", tabCurIndex);
            }
            CustomPrefs.commit(editor);
        }
    }

    public static void saveCurrentTabIndex(Context context, int tabCurIndex) {
        SharedPreferences  sp = getTabPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("current_tab_index", tabCurIndex);
        CustomPrefs.commit(editor);
    }

    public static int getCurrentTabIndex(Context context) {
        SharedPreferences  sp = getTabPreferences(context);
        return sp.getInt("current_tab_index", 0);
    }

    /**
     * Commits the index update and the content removal first, then rewrites the id list in a
     * separate step.
     */
    public static void removeTab(Context context, int tabId, int tabCurIndex) {
        SharedPreferences  sp = getTabPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        String tabID = String.valueOf(tabId);
        editor.putInt("current_tab_index", tabCurIndex);
        CustomPrefs.commit(editor.remove(tabID));
        removeTabKey(context, tabId);
    }

    /**
     * Rebuilds save_all_tab without the given id, so "3@7@9" minus 7 gives "3@9". It removes the
     * id's key again on each match. An emptied list is stored as "" rather than removed, which
     * getAllTabs reads as no tabs.
     */
    private static void removeTabKey(Context context, int tabId) {
        SharedPreferences  sp = getTabPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Splitting "" yields one empty element, which the loop carries through, so an empty list
        // stays "".
        String[] saveKeys = (sp.getString("save_all_tab", "")).split("@");
        String id = String.valueOf(tabId);
        String keyString = "";
        int keysLen = saveKeys.length;
        for (int i=0; i<keysLen; i++) {
            if(saveKeys[i].equals(id)){
                CustomPrefs.commit(editor.remove(saveKeys[i]));
            }else{
                if (keyString.equals("")) {
                    keyString = saveKeys[i];
                }else{
                    keyString = keyString+"@"+saveKeys[i];
                }
            }
        }
        editor.putString("save_all_tab", keyString);
        CustomPrefs.commit(editor);
    }
    
    /**
     * Drops only the id list and the index, so the per-tab keys must already be gone, as
     * clearAllTabs ensures.
     */
    private static void clearTabIndex(Context context) {
        SharedPreferences  sp = getTabPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("save_all_tab");
        editor.remove("current_tab_index");
        CustomPrefs.commit(editor);
    }

    public static void clearAllTabs(Context context) {
        SharedPreferences sp = getTabPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        String saveAllTabs = sp.getString("save_all_tab", "");
        // With no id list, nothing is removed, not even the index.
        if (saveAllTabs.equals("")) return;

        String[] keys = saveAllTabs.split("@");
        for (String key: keys) {
            editor.remove(key);
        }
        CustomPrefs.commit(editor);
        clearTabIndex(context);
    }

    /**
     * Returns the stored contents in id-list order, or null when the list is empty or absent. A
     * listed id with no stored content yields "" in its slot.
     */
    public static String[] getAllTabs(Context context) {
        SharedPreferences sp = getTabPreferences(context);
        String saveAllTabs = sp.getString("save_all_tab", "");
        if (saveAllTabs.equals("")) {
            return null;
        }
        String[] keys = saveAllTabs.split("@");
        String[] result = new String[keys.length];
        int len = result.length;
        for (int i=0; i<len; i++) {
            result[i] = sp.getString(keys[i], "");
        }
        return result;
    }

    /**
     * The one preferences file that every method here reads and writes.
     */
    public static SharedPreferences getTabPreferences(Context context) {
        return context.getSharedPreferences("save_tab_info", Context.MODE_PRIVATE);
    }

}
