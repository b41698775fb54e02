/*
 * Builds a map from every key of a JSON object to its value read as a long. A value that getLong
 * cannot convert is skipped after its stack trace is printed, so the map may hold fewer keys than
 * the object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventConfig {
   private HashMap valueMap;

   public HashMap getValueMap() {
      return this.valueMap;
   }

   public static EventConfig parse(JSONObject object) {
      EventConfig config = new EventConfig();
      config.valueMap = new HashMap();
      Iterator iterator = object.keys();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();

         try {
            config.valueMap.put(key, object.getLong(key));
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      return config;
   }
}
