/*
 * Stores HTTP header name/value pairs in two parallel Vectors that share indexes, keeping
 * insertion order and allowing repeated names. Lookup, set, put and removal all go through
 * indexOf, a linear case-insensitive scan that stops at the first match. add always appends a new
 * pair, so later duplicates are reachable only through keyAt and valueAt.
 */
package unnamed;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

public class HeaderTable extends Dictionary {

    /**
     * keys and values must always change together, because index i in one pairs with index i in
     * the other.
     */
    Vector keys = new Vector();
    Vector values = new Vector();

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    public Enumeration keys() {
        return keys.elements();
    }

    public Enumeration elements() {
        return values.elements();
    }

    public String keyAt(int index){
        return (String) keys.elementAt(index);
    }

    public String valueAt(int index){
        return (String) values.elementAt(index);
    }

    public String getValue(String key) {
        return getOrDefault(key, null);
    }
    
    /**
     * Example: after add("Host", "a"), getOrDefault("host", "x") returns "a" since matching
     * ignores case; an absent name returns def.
     */
    public String getOrDefault(String key, String def) {
        int idx = indexOf(key);

        return (idx >= 0) ? (String) values.elementAt(idx) : def;
    }

    @Override
    public Object get(Object key) {
        return getValue((String) key);
    }
    
    /**
     * Only the first matching entry's value is replaced, and the stored key keeps its original
     * spelling; a new name is appended at the end.
     */
    public void set(String key, String value) {
        int idx = indexOf(key);

        if (idx < 0) {
            keys.addElement(key);
            values.addElement(value);
        } else {
            values.setElementAt(value, idx);
        }
    }

    @Override
    public Object put(Object key, Object val) {
        Object ret;
        String skey = (String) key;
        String sval = (String) val;
        int idx = indexOf(skey);

        if (idx < 0) {
            ret = null;
            keys.addElement(skey);
            values.addElement(sval);
        } else {
            ret = values.elementAt(idx);
            values.setElementAt(sval, idx);
        }

        return ret;
    }
    
    
    /**
     * No lookup is done, so the same name can be stored several times, as with repeated headers.
     */
    public void add(String key, String value) {
        keys.addElement(key);
        values.addElement(value);
    }
    
    /**
     * Only the first match is removed; later duplicates stay.
     */
    public void removeKey(String key) {
        int idx = indexOf(key);
        if (idx >= 0) {
            removeAt(idx);
        }
        return;
    }

    public void removeAt(int idx) {
        keys.removeElementAt(idx);
        values.removeElementAt(idx);
    }

    @Override
    public Object remove(Object key) {
        Object ret = null;
        int idx = indexOf((String) key);

        if (idx >= 0) {
            ret = values.elementAt(idx);
            removeAt(idx);
        }

        return ret;
    }

    public void clear() {
        keys.setSize(0);
        values.setSize(0);
    }

    private int indexOf(String key) {
        int i = 0, size;

        size = keys.size();

        for (i = 0; i < size; i++) {
            // key must not be null, since equalsIgnoreCase is called on it.
            if (key.equalsIgnoreCase((String) keys.elementAt(i))) {
                return i;
            }
        }

        return -1;
    }
    
    public String toString() {
        StringBuffer strb = new StringBuffer();
        strb.append('{');
        int itemCount = keys.size();
        for (int i = 0; i < itemCount; i++) {
            strb.append(keyAt(i));
            strb.append('=');
            strb.append(valueAt(i));
            strb.append(", ");
        }
        // Drops the trailing ", " after the last pair; with no pairs the length is 1, nothing is
        // trimmed and the result is "{}".
        if (strb.length() > 1) {
            strb.setLength(strb.length() - 2);
        }
        strb.append('}');
        return strb.toString();
    }

    /**
     * Each pair becomes an indented "  Name: value" line joined by the platform line separator,
     * with none after the last line; an empty table gives "".
     */
    public String toHeaderString() {

        StringBuilder sb = new StringBuilder();
        String lineSep = System.getProperty("line.separator");

        int itemCount = keys.size();
        for (int i = 0; i < itemCount; i++) {
            sb.append("  ");
            sb.append(keyAt(i));
            sb.append(": ");
            sb.append(valueAt(i));
            sb.append(lineSep);
        }

        if (sb.length() > 0) {
            sb.setLength(sb.length() - lineSep.length());
        }
        return sb.toString();
    }

}
