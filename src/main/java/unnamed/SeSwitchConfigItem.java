/*
 * Saves every search-engine switch entry from a navigation config into the custom preferences, one
 * call per entry in list order. The context argument is not kept, and the summary reports the
 * search-engine version key rather than the name.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;
import com.qihoo.browser.component.update.models.SeSwitchItemModel;

import java.util.List;

public class SeSwitchConfigItem extends NavigationItem {
    private final String tag = "SeSwitchConfigItem";

    private final String versionKey = "config_search_engine_version";

    public SeSwitchConfigItem(Context context) {
    }

    @Override
    public String getName() {
        return "seswitch";
    }

    @Override
    public String getSummary() {
        return versionKey;
    }

    @Override
    public void applyModel(NavigationModelWrapper wrapper) {
        if(null == wrapper ||
                null == wrapper.getSeswitch()){
            return;
        }

        Logger.debug(tag,"SeSwitchConfigItem start exec");
        List<SeSwitchItemModel> switchItemModelList = wrapper.getSeswitch();
        // An empty list saves nothing, while a null list has already returned above.
        if(switchItemModelList.size()>0) {
            for (int i = 0; i < switchItemModelList.size(); i++) {
                SeSwitchItemModel model = switchItemModelList.get(i);
                CustomPrefs.getInstance().saveSearchEngine(model);
            }
        }

    }
}
