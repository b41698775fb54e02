/*
 * Gson deserializer that builds an AdblockJsFilterModel from an object with a lib string and a
 * sites array of host/code objects, returning null when lib or sites is absent.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qihoo.browser.adblock.AdblockJsFilterModel;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AdblockJsFilterModelDeserializer implements JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        return this.parseModel(element, type, context);
    }

    public AdblockJsFilterModel parseModel(JsonElement element, Type type, JsonDeserializationContext context) {
        // A non-object element makes getAsJsonObject throw IllegalStateException rather than
        // return null.
        JsonObject jsonObject = element.getAsJsonObject();

        if (null != jsonObject) {
            JsonElement libEle = jsonObject.get("lib");
            JsonElement sitesEle = jsonObject.get("sites");

            if (null != libEle && null != sitesEle) {
                AdblockJsFilterModel model = new AdblockJsFilterModel();
                model.a = libEle.getAsString();
                model.b = new HashMap();

                // Example: sites [{host:h1,code:c1},{host:h2}] puts only h1 to c1 into the map;
                // the entry without code is skipped, and a repeated host keeps its last code.
                for (JsonElement siteEle : sitesEle.getAsJsonArray()) {
                    JsonObject siteObj = siteEle.getAsJsonObject();
                    if (null != siteObj) {
                        JsonElement hostEle = siteObj.get("host");
                        JsonElement codeEle = siteObj.get("code");
                        if (null != hostEle && null != codeEle) {
                            model.b.put(hostEle.getAsString(), codeEle.getAsString());
                        }
                    }
                }

                return model;
            }
        }

        return null;
    }
}
