/*
 * Base for parsers that turn JSON text or objects into WeiboResponse items. Subclasses supply
 * parseItem for one object, and this class applies it either to a single object or to each element
 * of an array stored under a given key. A JSONException thrown during parsing is rethrown as
 * WeiboParseException. Empty input is rejected before parseItem runs.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WeiboJsonParser<T extends WeiboResponse> {


    /**
     * Text that is not a valid JSON object makes toJsonObject return null, which parseObject then
     * rejects as "json data is null".
     */
    public T parse(String jsonResponse) throws WeiboParseException {
    	return parseObject(toJsonObject(jsonResponse));
    }
    
    public WeiboStatusList<T> parseArray(String jsonResponse, String jsonKey) throws WeiboParseException{
    	return parseArray(toJsonObject(jsonResponse), jsonKey);
    }
    
    public T parseObject(JSONObject jsonResponse) throws WeiboParseException{
        // An empty object {} is rejected the same way as null.
        if (jsonResponse == null || jsonResponse.length() <= 0) {
            throw new WeiboParseException("json data is null");
        }
        try {
            T t = parseItem(jsonResponse);
            return t;
        } catch (JSONException e) {
        	throw new WeiboParseException(e.toString());
        }
    }
    
    public WeiboStatusList<T> parseArray(JSONObject jsonResponse, final String jsonKey) throws WeiboParseException{
    	if (jsonResponse == null || jsonResponse.length() <= 0 || TextUtils.isEmpty(jsonKey)) {
            throw new WeiboParseException("json data is null");
        }
        // Items keep the array's order, and a failure on any element discards the items already
        // parsed.
        WeiboStatusList<T> result = new WeiboStatusList<T>();
        try {
            // A missing key, or a value that is not an array, throws here. Example:
            // {"statuses":[{...},{...}]} with the key statuses yields two items.
            JSONArray resultList = jsonResponse.getJSONArray(jsonKey);
            int size = resultList.length();
            for (int i = 0; i < size; i++) {
                T t = parseItem(resultList.getJSONObject(i));
                result.add(t);
            }
        } catch (JSONException e) {
        	throw new WeiboParseException(e.toString());
        }
        return result;
    }

    protected abstract T parseItem(JSONObject jsonData) throws JSONException,
            WeiboParseException;

    /**
     * Returns null for null input or for text that is not a JSON object.
     */
    public static JSONObject toJsonObject(String jsonResponse) {
        JSONObject json = null;
        if (jsonResponse != null) {
            try {
                json = new JSONObject(jsonResponse);
            } catch (JSONException e) {
                new WeiboParseException(e.toString());
            }
        }
        return json;
    }

    protected static Date parseDate(String sTime, String dateFormat) {
        if (sTime != null && "".equals(sTime)) {
            return null;
        } else {
        	Date d = null;
            return d;
        }
    }
}
