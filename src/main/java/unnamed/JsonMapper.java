/*
 * Converts Java objects to JSON text and JSON back into objects, using org.json and reflection.
 * toJson drives one JSONStringer through writeValue, which picks writeBean, writeArray,
 * writeCollection or writeMap by the value's runtime class and recurses into nested values.
 * fromJson creates the target with newInstanceOf. For each declared field that has a matching
 * setter, fillField reads the JSON key named after the field, and setFieldValue converts the value
 * by the field's simple type name before calling the setter. fromJsonArray, fromJsonCollection and
 * parseJsonCollection apply fromJson to each element of a JSON array. Most failures are printed
 * and swallowed, so callers can get partly filled results instead of exceptions.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * JSON 转换负责类
 *
 */
public class JsonMapper {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile JsonMapper instance = null;

    /**
     * Private so the only instance comes from getInstance. The mapper keeps no state of its own,
     * and each call makes its own stringer and date formats.
     */
    private JsonMapper() {
    }

    public static JsonMapper getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (JsonMapper.class) {
                if (instance == null) {
                    instance = new JsonMapper();
                }
            }
        }
        return instance;
    }

    /**
     * 将bean转换成json字符串
     */
    public String toJson(Object bean) {
        // One stringer collects the whole tree, so nested writes must open and close their arrays
        // and objects in matching order on it.
        JSONStringer s = new JSONStringer();
        writeValue(s, bean);
        return s.toString();
    }

    /**
     * isBeanType rejects simple, array, collection and map types, so the final branch receives
     * only booleans, numbers, strings and chars.
     */
    private void writeValue(JSONStringer s, Object value) {
        // isNullValue treats both Java null and JSONObject.NULL as JSON null.
        if (isNullValue(value)) {
            try {
                s.value(null);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            Class<?> clazz = value.getClass();

            if (isBeanType(clazz)) {
                writeBean(s, value);
            } else if (isArrayType(clazz)) {
                writeArray(s, value);
            } else if (isCollectionType(clazz)) {
                writeCollection(s, (Collection<?>) value);
            } else if (isMapType(clazz)) {
                writeMap(s, (Map<?, ?>) value);
            } else {
                try {
                    s.value(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeArray(JSONStringer s, Object value) {
        try {
            s.array();
            // Array.get boxes primitive elements, so int[]{1, 2} is written as the numbers 1 and
            // 2. The length is read again on every pass.
            for (int i = 0; i < Array.getLength(value); ++i) {
                writeValue(s, Array.get(value, i));
            }
            s.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeCollection(JSONStringer s, Collection<?> values) {
        try {
            // Elements are written in the collection's own iteration order, so a HashSet gives no
            // fixed order.
            s.array();
            for (Object value : values) {
                writeValue(s, value);
            }
            s.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys must be Strings. Any exception leaves the stringer mid-object, and the error is only
     * printed.
     */
    private void writeMap(JSONStringer s, Map<?, ?> values) {
        try {
            s.object();
            Set<?> set = values.entrySet();
            Iterator<?> it = set.iterator();
            while (it.hasNext()) {
                // The cast is unchecked. The String check happens only when getKey's result is
                // handed to key, which throws ClassCastException for other key types.
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
                s.key(entry.getKey());
                writeValue(s, entry.getValue());
            }
            s.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fields declared on the class itself, with a getter also declared there, are written.
     * Inherited fields are skipped. Every value is written as a string or null, so an int 5
     * becomes "5". A field that throws is skipped silently.
     */
    private void writeBean(JSONStringer s, Object bean) {
        try {
            s.object();

            Class<?> clazz = bean.getClass();

            // getDeclaredMethods includes private methods, but hasMethod checks names only. A
            // private getter therefore passes the name check, then getMethod below throws
            // NoSuchMethodException, and the per-field catch skips that field.
            Method[] methods = clazz.getDeclaredMethods();

            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    // Matched by simple name, so the Date branch depends on the field's declared
                    // type, not on the runtime class of the value.
                    String fieldTypeName = field.getType().getSimpleName();
                    String accessorName = buildAccessorName(field.getName(), "get");
                    if (!hasMethod(methods, accessorName)) {
                        continue;
                    }

                    Method accessor = null;
                    // getMethod finds only public, no-argument accessors.
                    accessor = clazz.getMethod(accessorName);

                    Object val = accessor.invoke(bean);
                    String fieldValue = null;
                    if ("Date".equals(fieldTypeName) && val != null) {
                        // Dates are written as e.g. "2000-01-31 13:05:00".
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        fieldValue = dateFormat.format((Date) val);
                    } else if (val != null) {
                        // String.valueOf turns nested beans, lists and arrays into their toString
                        // text, so nested structures are not written as JSON objects here.
                        fieldValue = String.valueOf(val);
                    }

                    // The key is written only after the getter has run. A getter that throws
                    // therefore leaves no dangling key in the object.
                    s.key(field.getName());
                    // fieldValue is a String or null, so writeValue only takes its plain-value or
                    // null branch here.
                    writeValue(s, fieldValue);
                } catch (Exception ex) {

                }
            }
            s.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares method names only, ignoring parameters, return type and visibility, and stops at
     * the first match.
     */
    public boolean hasMethod(Method[] methods, String accessorName) {
        boolean result = false;
        for (Method m : methods) {
            if (accessorName.equals(m.getName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Example: ("name", "get") gives "getName". A null or empty field name gives null.
     */
    public String buildAccessorName(String fieldName, String prefix) {
        if (fieldName == null || "".equals(fieldName)) {
            return null;
        } else {
            // Only the first character is upper-cased, using the default locale. For example,
            // "isOk" gives "getIsOk" and "URL" gives "getURL".
            return prefix + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
        }
    }

    /**
     * Null and empty-string values leave the field at its default. Types are matched by simple
     * name. Long, Double, Boolean, Float, Short and Byte are compared ignoring case, so their
     * primitives match too. Any other type is passed through unchanged and logged.
     */
    public void setFieldValue(Object target, Method accessor, String fieldTypeName, Object val) {
        try {
            // "".equals(val) is true only for an empty String, so "0" or false still get set.
            if (val == null || "".equals(val)) {
                // just leave default value
                return;
            }
            if ("String".equals(fieldTypeName)) {
                accessor.invoke(target, val.toString());
            } else if ("Date".equals(fieldTypeName)) {
                // Text that does not fit the pattern makes parse throw ParseException. The catch
                // below then leaves the field unchanged.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date date = dateFormat.parse(val.toString());
                accessor.invoke(target, date);
            } else if ("Integer".equals(fieldTypeName) || "int".equals(fieldTypeName)) {
                accessor.invoke(target, Integer.parseInt(val.toString()));
            } else if ("Long".equalsIgnoreCase(fieldTypeName)) {
                accessor.invoke(target, Long.parseLong(val.toString()));
            } else if ("Double".equalsIgnoreCase(fieldTypeName)) {
                accessor.invoke(target, Double.parseDouble(val.toString()));
            } else if ("Boolean".equalsIgnoreCase(fieldTypeName)) {
                // parseBoolean yields true only for "true" in any case, so any other text sets
                // false rather than failing.
                accessor.invoke(target, Boolean.parseBoolean(val.toString()));
            } else if ("Float".equalsIgnoreCase(fieldTypeName)) {
                accessor.invoke(target, Float.parseFloat(val.toString()));
            } else if ("Short".equalsIgnoreCase(fieldTypeName)) {
                accessor.invoke(target, Short.parseShort(val.toString()));
            } else if ("Byte".equalsIgnoreCase(fieldTypeName)) {
                accessor.invoke(target, Byte.parseByte(val.toString()));
            } else if ("char".equals(fieldTypeName) || "Character".equals(fieldTypeName)) {
                // Only the first character is kept, so "abc" sets 'a'.
                accessor.invoke(target, val.toString().charAt(0));
            } else {
                // fillField reaches this fallback with arrays, collections and nested beans, whose
                // simple names (such as "String[]" or "ArrayList") match no branch above. The
                // value is passed as it is, and a log line is written each time.
                accessor.invoke(target, val);
                Log.e("JSONManager", "JSONManager>>>>setFiedlValue -> not supper type" + fieldTypeName);
            }
        } catch (Exception e) {
            // A failed conversion or setter call is printed, and the field keeps whatever value it
            // had.
            e.printStackTrace();
        }
    }

    /***
     * Try our best to convert a json to object
     *
     * <p>
     * It does not support to access inner primary array
     *
     * @param json  待转化的json
     * @param clazz 返回想要Cast的类型
     */
    public <T> T fromJson(JSONObject json, Class<T> clazz) throws JSONException {
        // Only fields whose setter is declared on clazz and takes exactly the field's type are
        // filled. Absent JSON keys leave defaults.
        if (clazz == null || isNullValue(json)) {
            return null;
        }
        // newInstanceOf throws JSONException for unsupported interfaces or classes it cannot
        // instantiate. That exception leaves fromJson and is not caught here.
        Object result = newInstanceOf(clazz);
        if (result == null) {
            return null;
        }
        // Map targets get every JSON key copied with its raw value. Beans go through their fields
        // instead.
        if (isMapType(clazz)) {
            fillMap(result, json);
        } else {
            Method[] methods = clazz.getDeclaredMethods();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String mutatorName = buildAccessorName(field.getName(), "set");
                if (!hasMethod(methods, mutatorName)) {
                    continue;
                }
                try {

                    // A setter whose parameter type differs from the field's type throws
                    // NoSuchMethodException here. The error is printed, and the loop goes on to
                    // the next field.
                    Method mutator = clazz.getMethod(mutatorName, field.getType());
                    fillField(result, mutator, field, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return (T) result;
    }

    /**
     * 将json array转换成object array
     */
    public <T> T[] fromJsonArray(JSONArray json, Class<T> clazz) {
        // An element that is not a JSON object stays null, so the array always has the input's
        // length.
        if (clazz == null || isNullValue(json)) {
            return null;
        } else {
            int length = json.length();
            // Array.newInstance builds an array whose runtime type has clazz as its component
            // type, so it can be passed to a setter that takes that array type.
            T[] array = (T[]) Array.newInstance(clazz, length);
            for (int i = 0; i < length; i++) {
                try {
                    // getJSONObject throws for non-object elements, and the catch leaves that slot
                    // null. A JSONException from fromJson itself is caught the same way.
                    array[i] = fromJson(json.getJSONObject(i), clazz);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array;
        }
    }

    /**
     * 将json array转换成collection
     */
    public <T> Collection<T> fromJsonCollection(JSONArray json, Class<?> collectionType, Class<T> objectType)
            throws JSONException {
        // Elements that fail to convert are skipped, so the collection may be shorter than the
        // input.
        if (collectionType == null || objectType == null || isNullValue(json)) {
            return null;
        } else {
            // An interface such as List becomes an ArrayList and Set becomes a HashSet. A concrete
            // type such as LinkedList is created through its no-arg constructor.
            Collection<T> result = (Collection<T>) newInstanceOf(collectionType);

            for (int i = 0; i < json.length(); i++) {
                try {
                    result.add(fromJson(json.getJSONObject(i), objectType));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * 解析出json Array中的collection，从第一个'['开始解析
     *
     * @return 返回一个collection对象
     */
    public <T> Collection<T> parseJsonCollection(String dataStr, Class<?> collectionType, Class<T> objectType)
            throws JSONException {
        if (collectionType == null || objectType == null || dataStr == null || dataStr.length() == 0) {
            return null;
        } else {
            JSONArray json = null;
            try {
                // Text before the first '[' is dropped, e.g. "list=[{...}]" is parsed from
                // "[{...}]". A parse failure returns null.
                int startPos = dataStr.indexOf("[");
                String jsonString = null;
                // With no '[' the whole string is tried, and the JSONException it throws is caught
                // below.
                if (-1 != startPos) {
                    jsonString = dataStr.substring(startPos);
                }
                if (jsonString != null) {
                    json = new JSONArray(jsonString);
                } else {
                    json = new JSONArray(dataStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // json stays null when parsing failed, so the caller gets null rather than an empty
            // collection.
            if (isNullValue(json)) {
                return null;
            } else {
                return fromJsonCollection(json, collectionType, objectType);
            }
        }
    }

    /**
     * Map, List and Set get HashMap, ArrayList and HashSet. Other interfaces, and classes without
     * an accessible no-arg constructor, throw JSONException.
     */
    private <T> T newInstanceOf(Class<T> clazz) throws JSONException {
        Object result = null;
        // A null class yields a null result without throwing.
        if (clazz == null) {
        } else if (clazz.isInterface()) {
            if (clazz.equals(Map.class)) {
                result = new HashMap<String, Object>();
            } else if (clazz.equals(List.class)) {
                result = new ArrayList<Object>();
            } else if (clazz.equals(Set.class)) {
                result = new HashSet<Object>();
            } else {
                throw new JSONException("unknown interface: " + clazz);
            }
        } else {
            try {
                // newInstance needs an accessible no-arg constructor. Abstract classes and classes
                // without one end in the JSONException below.
                result = clazz.newInstance();
            } catch (Exception e) {
                throw new JSONException("unknown class type: " + clazz);
            }
        }

        return (T) result;
    }

    /**
     * Values are stored as raw org.json values such as JSONObject or JSONArray, without conversion
     * to beans.
     */
    private void fillMap(Object target, JSONObject json) {
        try {
            // Keys come in the JSONObject's iteration order, and every value is put even if it is
            // JSONObject.NULL.
            Iterator<String> it = json.keys();
            Map map = (Map) target;
            while (it.hasNext()) {
                String key = it.next();
                Object value = json.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON key must equal the field name exactly. A missing key, a JSON null, or a value of
     * the wrong kind (for example, a string where optJSONArray expects an array) returns early and
     * leaves the field's default.
     */
    private void fillField(Object result, Method mutator, Field field, JSONObject json) {
        String fieldName = field.getName();
        Class<?> fieldType = field.getType();

        try {
            if (isArrayType(fieldType)) {
                // For a String[] field the component type is String, and every element is
                // converted with fromJson as a bean of that type.
                Class<?> componentType = (Class<?>) fieldType.getComponentType();
                JSONArray data = json.optJSONArray(fieldName);
                if (isNullValue(data)) {
                    return;
                }
                Object[] array = fromJsonArray(data, componentType);
                setFieldValue(result, mutator, fieldType.getSimpleName(), array);
            } else if (isCollectionType(fieldType)) {
                Type genericType = field.getGenericType();
                Class<?> valueType = null;
                if (genericType instanceof ParameterizedType) {
                    Type[] typeArgs = ((ParameterizedType) genericType).getActualTypeArguments();
                    if (typeArgs != null && typeArgs.length > 0) {
                        // Without a type argument valueType stays null, fromJsonCollection returns
                        // null and the field keeps its default.
                        valueType = (Class<?>) typeArgs[0];
                    }
                }
                JSONArray data = json.optJSONArray(fieldName);
                if (isNullValue(data)) {
                    return;
                }
                // fieldType is the declared collection type, so a List field gets an ArrayList and
                // an ArrayList field gets a new ArrayList.
                Collection<?> collection = fromJsonCollection(data, fieldType, valueType);
                setFieldValue(result, mutator, fieldType.getSimpleName(), collection);
            } else if (isSimpleType(fieldType) || Date.class.equals(fieldType)) {
                Object data = json.opt(fieldName);
                if (isNullValue(data)) {
                    return;
                }
                setFieldValue(result, mutator, fieldType.getSimpleName(), data);
            } else if (isBeanType(fieldType)) {
                // optJSONObject returns null when the key holds anything other than an object, so
                // the field is left unset.
                JSONObject data = json.optJSONObject(fieldName);
                if (isNullValue(data)) {
                    return;
                }
                Object value = fromJson(data, fieldType);
                setFieldValue(result, mutator, fieldType.getSimpleName(), value);
            } else if (!isListType(fieldType)) {
                throw new Exception("unknow type!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isNullValue(Object value) {
        // JSONObject.NULL.equals is true only for NULL itself or null, so a real JSONObject counts
        // as present and JSONObject.NULL counts as null.
        if (value == JSONObject.NULL || value instanceof JSONObject) {
            return JSONObject.NULL.equals(value);
        }
        return value == null;
    }

    private boolean isSimpleType(Class<?> clazz) {
        return isBooleanType(clazz) || isNumberType(clazz) || isStringType(clazz);
    }

    public boolean isBooleanType(Class<?> clazz) {
        // isAssignableFrom on a primitive class is true only for that same primitive, so this
        // accepts exactly boolean and Boolean.
        return clazz != null && (boolean.class.isAssignableFrom(clazz) || Boolean.class.isAssignableFrom(clazz));
    }

    public boolean isNumberType(Class<?> clazz) {
        // Number covers the boxed numeric types and any other Number subclass, such as BigDecimal,
        // so all of these count as simple.
        return clazz != null && (byte.class.isAssignableFrom(clazz) || short.class.isAssignableFrom(clazz)
                || int.class.isAssignableFrom(clazz) || long.class.isAssignableFrom(clazz)
                || float.class.isAssignableFrom(clazz) || double.class.isAssignableFrom(clazz)
                || Number.class.isAssignableFrom(clazz));
    }

    public boolean isStringType(Class<?> clazz) {
        // char and Character count as strings, so such fields take the simple path in fillField
        // and reach setFieldValue's char branch.
        return clazz != null && (String.class.isAssignableFrom(clazz) || char.class.isAssignableFrom(clazz)
                || Character.class.isAssignableFrom(clazz));
    }

    /**
     * Anything not simple, array, collection or map counts as a bean, including Date and Object.
     */
    private boolean isBeanType(Class<?> clazz) {
        return clazz != null && !isSimpleType(clazz) && !isArrayType(clazz) && !isCollectionType(clazz)
                && !isMapType(clazz);
    }

    public boolean isArrayType(Class<?> clazz) {
        return clazz != null && clazz.isArray();
    }

    public boolean isCollectionType(Class<?> clazz) {
        // Any Collection implementation matches, including List and Set, so Collection-typed
        // fields are routed here before isListType is ever consulted.
        return clazz != null && Collection.class.isAssignableFrom(clazz);
    }

    public boolean isMapType(Class<?> clazz) {
        return clazz != null && Map.class.isAssignableFrom(clazz);
    }

    public boolean isListType(Class<?> clazz) {
        return clazz != null && List.class.isAssignableFrom(clazz);
    }

    /**
     * Each call returns a new parser, and nothing is cached on the mapper.
     */
    public NavigationIndexParser createNavigationIndexParser() {
        return new NavigationIndexParser();
    }

}
