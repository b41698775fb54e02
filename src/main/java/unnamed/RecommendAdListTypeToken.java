/*
 * Gson type token that captures List of RecommendAdModel, so that a JSON array can be deserialized
 * into that generic list type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.qihoo.browser.component.update.models.RecommendAdModel;

import java.util.List;

class RecommendAdListTypeToken extends TypeToken<List<RecommendAdModel>> {

    final OnlineConfigManager manager;

    RecommendAdListTypeToken(OnlineConfigManager onlineConfigManager) {
        manager = onlineConfigManager;
    }

}
