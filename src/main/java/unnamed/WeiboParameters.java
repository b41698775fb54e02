/*
 * Ordered string parameters: a Bundle holds the values while a parallel key list keeps insertion
 * order, so keyAt and valueAt at the same offset refer to the same pair.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {
    private Bundle bundle;

    private List<String> keys;

    public WeiboParameters() {
        bundle = new Bundle();
        keys = new ArrayList<String>();
    }

    public void add(String key, String value) {
        // Re-adding a key replaces its value but keeps its original position: add a=1, b=2, then
        // a=3 gives keys [a, b] with a=3.
        if (keys.contains(key)) {
            bundle.putString(key, value);
        } else {
            keys.add(key);
            bundle.putString(key, value);
        }
    }

    public void remove(String key) {
        keys.remove(key);
        bundle.remove(key);
    }


    public String keyAt(int offset) {
        String key = "";
        // An out-of-range offset returns an empty key instead of throwing, whereas valueAt throws
        // IndexOutOfBoundsException.
        if (offset >= 0 && offset < keys.size()) {
            key = keys.get(offset);
        }
        return key;
    }

    public String getValue(String key) {
        return bundle.getString(key);
    }

    public String valueAt(int offset) {
        String key = keys.get(offset);
        return bundle.getString(key);
    }

    public int size() {
        return keys.size();
    }

    /**
     * Copies pairs in the other object's order; keys already present keep their position and take
     * the new value.
     */
    public void addAll(WeiboParameters weiboParameters) {
        for (int i = 0; i < weiboParameters.size(); i++) {
            add(weiboParameters.keyAt(i), weiboParameters.valueAt(i));
        }
    }
}
