/*
 * A process-wide, write-through cache sits in front of PreferenceUtils, with one static map for
 * long values and one for strings. Each put updates the map and then persists through the
 * application context. Each get returns a cached entry if present; otherwise it reads the stored
 * value or the given default and caches it. Scoped variants key their cache entries by the scope
 * string joined to the key.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class ValueCache {

    /**
     * Holds boxed longs keyed by either a plain key or scope + key, shared by every long getter
     * and putter.
     */
    private static HashMap longCache = new HashMap();
    private static HashMap stringCache = new HashMap();

    public static void putLong(Context context,String key,long value){
        longCache.put(key, value);
        PreferenceUtils.putUserData(context.getApplicationContext(), key, value);
    }

    public static long getLong(Context context,String key,long defaultValue){
        if(longCache.containsKey(key))
            return (long)longCache.get(key);
        // On a miss, whatever comes back, even the caller's default, is cached, so later calls
        // return it without reading preferences again.
        long value = PreferenceUtils.getLongUserData(context.getApplicationContext(), key, defaultValue);
        longCache.put(key, value);
        return value;
    }

    public static void putScopedLong(String scope, Context context,String key,long value){
        // The cache key is the plain concatenation, so scope "user" with key "id" is stored under
        // "userid".
        longCache.put(scope + key, value);
        PreferenceUtils.putValue(scope, context.getApplicationContext(), key, value);
    }

    public static long getScopedLong(String scope, Context context,String key,long defaultValue){
        if(longCache.containsKey(scope + key))
            return (long)longCache.get(scope + key);
        long value = PreferenceUtils.getLongValue(scope, context.getApplicationContext(), key, defaultValue);
        longCache.put(scope + key, value);
        return value;
    }

    public static void putString(Context context,String key,String value){
        stringCache.put(key, value);
        PreferenceUtils.putUserData(context.getApplicationContext(), key, value);
    }

    public static String getString(Context context,String key,String defaultValue){
        if(stringCache.containsKey(key))
            return (String)stringCache.get(key);
        String value = PreferenceUtils.getStringUserData(context.getApplicationContext(), key, defaultValue);
        stringCache.put(key, value);
        return value;
    }

    public static void putScopedString(String scope,  Context context,String key,String value){
        stringCache.put(scope + key, value);
        PreferenceUtils.putValue(scope, context.getApplicationContext(), key, value);
    }

    public static String getScopedString( String scope,Context context,String key,String defaultValue){
        if(stringCache.containsKey(scope + key))
            return (String)stringCache.get(scope + key);
        String value = PreferenceUtils.getStringValue(scope, context.getApplicationContext(), key, defaultValue);
        stringCache.put(scope + key, value);
        return value;
    }

    public static void remove( Context context,String key) {
        // Clears the key from both maps, since a plain key may hold either type, then deletes the
        // unscoped persisted entry.
        longCache.remove(key);
        stringCache.remove(key);
        PreferenceUtils.removeUserData(context.getApplicationContext(), key);
    }
}
