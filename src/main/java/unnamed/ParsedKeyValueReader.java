/*
 * Fetches text for a key through the HttpRequester base and turns it into a typed value with the
 * subclass's parse. get is getWithDefault with a null default, so parse must be able to handle
 * whatever requestText returns in that case.
 */
package unnamed;

import android.content.Context;

public abstract class ParsedKeyValueReader<T> extends HttpRequester {

    public ParsedKeyValueReader(Context context) {
        super(context);
    }

    public T get(String key) {
        return getWithDefault(key, null);
    }

    public T getWithDefault(String key, String defaultValue) {
        String value = requestText(key, defaultValue);
        return parse(value);
    }

    public abstract T parse(String text);
}
