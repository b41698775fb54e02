/*
 * Turns a string-array resource of '@'-separated records into AddShortCutModel objects, each
 * tagged with the same preset label. The constructor loads the raw strings, loadShortcuts parses
 * them into the list, and getShortcuts hands that list back.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.model.AddShortCutModel;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

public class ShortcutListLoader {

    private Context context;

    private int itemCount = 0;
    /**
     * 形如 "标题@图标@网址@描述"
     */
    private String[] shortcutItems;
    private List<AddShortCutModel> models;

    public ShortcutListLoader(Context context){
        this.context = context;
        models = new ArrayList<AddShortCutModel>();
        shortcutItems = context.getResources().getStringArray(R.array.defaultSetting);
    }

    /**
     * Each record needs at least four '@' fields, or an ArrayIndexOutOfBoundsException escapes;
     * any extra fields are ignored. A second call appends another copy of every model.
     */
    public void loadShortcuts() {
        itemCount = shortcutItems.length;

        for (int i=0; i<itemCount; i++){
            AddShortCutModel model = new AddShortCutModel();
            String[] items = shortcutItems[i].split("@");
            model.setTitle(items[0]);
            model.setIcon(items[1]);
            model.setUrl(items[2]);
            model.setDescription(items[3]);
            model.setStateString(context.getResources().getString(R.string.preset_bookmark_string));
            models.add(model);
        }
    }

    /**
     * Returns the internal list itself, which stays empty until loadShortcuts runs.
     */
    public List<AddShortCutModel> getShortcuts() {
        return models;
    }
}
