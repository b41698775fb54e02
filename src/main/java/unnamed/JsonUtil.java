/*
 * Reads a string or a long from a JSON object, falling back to the given default when the object
 * is null, the key is absent or the value cannot be read; read failures are printed, not thrown.
 */
package unnamed;

import org.json.JSONObject;

public class JsonUtil {
   public static String getStringOrDefault(JSONObject object, String key, String defaultValue) {
      String result;
      try {
         if(object != null && object.has(key)) {
            result = object.getString(key);
            return result;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      result = defaultValue;
      return result;
   }

   /**
    * A null default passes through unchanged, so the result can be null.
    */
   public static Long getLongOrDefault(JSONObject object, String key, Long defaultValue) {
      Long result;
      try {
         if(object != null && object.has(key)) {
            result = Long.valueOf(object.getLong(key));
            return result;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      result = defaultValue;
      return result;
   }
}
