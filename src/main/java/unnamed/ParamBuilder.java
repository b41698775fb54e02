package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Collects named values for a request and writes them out as one JSON object in UTF-8.
 */
public class ParamBuilder {
    private final JSONObject values = new JSONObject();

    public ParamBuilder put(String name, Object value) {
        try {
            values.put(name, value);
        } catch (JSONException e) {
            CrashLogger.debug("ParamBuilder", "bad value for " + name);
        }
        return this;
    }

    public byte[] toBytes() {
        return values.toString().getBytes(StandardCharsets.UTF_8);
    }
}
