/*
 * Turns a JSON config response into a ResourceGroup. errno and errmsg become the code and message.
 * The data object's addr and proxy groups become the primary and secondary ResourcePair, and each
 * pair holds the first entries of its api and wapi arrays.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends ContextBoundTask {
    @Override
    public Object parse(String response) {
        return parseResponse(response);
    }

    public ConfigParser(Context context) {
        super(context);
    }

    /**
     * Malformed JSON is logged rather than thrown, and the result is returned with whatever fields
     * were set before the failure, so callers must check code.
     */
    public ResourceGroup parseResponse(String response) {
        ResourceGroup result = new ResourceGroup();
        try {
            JSONObject data = new JSONObject(response);
            result.code = JsonUtils.optInt(data, "errno");
            result.message = JsonUtils.optString(data, "errmsg");
            JSONObject resources = JsonUtils.optJSONObject(data, "data");
            if (resources != null) {
                result.primary = parseAddressGroup(resources, "addr");
                result.secondary = parseAddressGroup(resources, "proxy");
            }
        } catch (JSONException e) {
            Logger.error(getClass(), Logger.getStackTrace(e));
        }
        return result;
    }

    private ResourcePair parseAddressGroup(JSONObject group, String name) {
        ResourcePair pair = new ResourcePair();
        JSONObject addrGroup = JsonUtils.optJSONObject(group, name);
        if (addrGroup != null) {
            pair.primary = parseAddress(addrGroup, "api");
            pair.secondary = parseAddress(addrGroup, "wapi");
        }
        return pair;
    }

    /**
     * Only the first element of the named array is read; an absent or empty array, or a first
     * entry that is not an object, yields null.
     */
    private ResourceInfo parseAddress(JSONObject list, String name) {
        JSONArray arr = JsonUtils.optJSONArray(list, name);
        if (arr == null || arr.length() <= 0) {
            return null;
        }
        JSONObject entry = JsonUtils.optJSONObjectAt(arr, 0);
        if (entry == null) {
            return null;
        }
        ResourceInfo info = new ResourceInfo();
        // url receives the array's key name (api or wapi), path the entry's http value and md5 its
        // https value.
        info.url = name;
        info.path = JsonUtils.optString(entry, "http");
        info.md5 = JsonUtils.optString(entry, "https");
        return info;
    }
}
