/*
 * Subclassing TypeToken keeps the type List of RecommendAdModel available at runtime, so Gson can
 * deserialize into it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.qihoo.browser.component.update.models.RecommendAdModel;

import java.util.List;

class RecommendAdListType extends TypeToken<List<RecommendAdModel>> {
    final OnlineConfigManager manager;

    RecommendAdListType(OnlineConfigManager manager) {
        this.manager = manager;
    }
}
