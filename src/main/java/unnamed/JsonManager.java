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

public class JsonManager {
	
	
	/**
	 * volatile makes the double-checked lock in getInstance hold: a thread that sees a non-null
	 * instance also sees it fully constructed.
	 */
	private static volatile JsonManager instance;

	private JsonManager() {

	}

	public static JsonManager getInstance() {
		if (instance == null) {
			synchronized (JsonManager.class) {
				// Checked again under the lock because two threads can both pass the outer check;
				// only the first to take the lock creates the instance.
				if (instance == null) {
					instance = new JsonManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 转换为json字符串
	 * 
	 * @param object
	 * @return
	 */
	public String toJson(Object object) {
		// One stringer collects the whole tree. Write errors are printed, not thrown, so the
		// returned text holds whatever was written before a failure.
		JSONStringer js = new JSONStringer();
		writeValue(js, object);
		return js.toString();
	}
	
	/**
	 * 写出json对象
	 * 
	 * @param js
	 *            json解析对象
	 * @param value
	 *            源对象
	 */
	private void writeValue(JSONStringer js, Object value) {
		// Java null and a JSONObject equal to JSONObject.NULL are both written as JSON null.
		if (isNullValue(value)) {
			try {
				js.value(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Class<?> clazz = value.getClass();
			
			// Any class that is not basic, array, collection or map counts as a bean, so the final
			// branch only sees booleans, numbers, strings and chars.
			if (isBeanType(clazz)) {
				writeBean(js, value);
			} else if (isArrayType(clazz)) {
				writeArray(js, value);
			} else if (isCollectionType(clazz)) {
				writeCollection(js, (Collection<?>) value);
			} else if (isMapType(clazz)) {
				writeMap(js, (Map<?, ?>) value);
			} else {
				try {
					js.value(value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把JavaBean类实例转换成JSON对象表达
	 * 
	 * @param js
	 *            json解析对象
	 * @param bean
	 *            源对象
	 */
	private void writeBean(JSONStringer js, Object bean) {
		try {
			js.object();
			Class<?> clazz = bean.getClass();
			// Only members declared on the object's own class are used; inherited fields and
			// getters are not written.
			Method[] methods = clazz.getDeclaredMethods();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				try {
					String type = field.getType().getSimpleName();
					String getMethodName = buildAccessorName(field.getName(),"get");
					if (!hasMethod(methods, getMethodName) && isBooleanType(field.getType())) {
						getMethodName = buildAccessorName(field.getName(), "is");
					}
					// The getter is matched by name, then looked up as a public no-argument
					// method; a field without one is left out of the output.
					if (hasMethod(methods, getMethodName)) {
						Method method = clazz.getMethod(getMethodName);
						Object value = method.invoke(bean);
						// Dates are written as formatted strings; every other value is written
						// as itself, as the reader takes it back: numbers and booleans bare,
						// nested beans as objects, lists and arrays as arrays. Null values
						// become JSON null.
						Object valueString = null;
						if ("Date".equals(type)) {
							// A new formatter per field keeps SimpleDateFormat, which holds
							// mutable state, out of shared use between threads. Dates are
							// formatted in the default time zone.
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss", Locale.US);
							valueString = sdf.format((Date) value);
						} else {
							if (value != null) {
								valueString = value;
							}
						}
						// The key is written only after the value is computed, so a field whose
						// read or format throws (a null Date, for one) leaves no key without a
						// value.
						js.key(field.getName());
						writeValue(js, valueString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			js.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把数组写为JSON数组
	 * 
	 * @param js
	 * @param array
	 */
	private void writeArray(JSONStringer js, Object array) {
		try {
			js.array();
			// Array.get boxes primitive elements, so an int[] {1, 2} is written as [1,2].
			for (int i = 0; i < Array.getLength(array); i++) {
				writeValue(js, Array.get(array, i));
			}
			js.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 把集合写为JSON数组
	 * 
	 * @param js
	 * @param collection
	 */
	private void writeCollection(JSONStringer js, Collection<?> collection) {
		try {
			js.array();
			for (Object element : collection) {
				writeValue(js, element);
			}
			js.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把Map写为JSON对象，key须为字符串
	 * 
	 * @param js
	 * @param map
	 */
	private void writeMap(JSONStringer js, Map<?, ?> map) {
		try {
			js.object();
			Set<? extends Map.Entry<?, ?>> entrySet = map.entrySet();
			for (Map.Entry<?, ?> objectEntry : entrySet) {
				// Keys must be Strings; any other key type throws here and ends writing of the map
				// at that entry.
				js.key((String) objectEntry.getKey());
				writeValue(js, objectEntry.getValue());
			}
			js.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 查找指定的某个方法名集合中是否含有这个方法名
	 * 
	 * @param methods
	 * @param mName
	 * @return
	 */
	public boolean hasMethod(Method[] methods, String mName) {
		// Matches by name only, ignoring parameter types and visibility; the first method with
		// that name decides.
		boolean result = false;
		String methodName = null;
		for (Method method : methods) {
			methodName = method.getName();
			if (mName.equals(methodName)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * 构造 字段的get set方法名
	 * 
	 * @param sourceStr
	 *            字段名
	 * @param prefix
	 *            前缀(get/set)
	 * @return
	 */
	public String buildAccessorName(String sourceStr, String prefix) {
		// Upper-cases only the first character: ("userName", "get") gives "getUserName". Null or
		// empty names give null.
		String destStr = null;
		if (sourceStr != null && !"".equals(sourceStr)) {
			String firstChar = sourceStr.substring(0, 1).toUpperCase();
			String getterName = prefix;
			getterName += firstChar;
			getterName += sourceStr.substring(1);
			destStr = getterName;
		}
		return destStr;
	}
	
	/**
	 * 设置字段的值
	 * 
	 * @param target
	 * @param method
	 * @param type
	 * @param value
	 */
	public void setFieldValue(Object target, Method method, String type,
			Object value) {
		try {
			// A null or empty-string value leaves the field unset; the setter is never called.
			if (value == null || "".equals(value)) {
				return;
			}
			// type is the field's simple class name. "Integer" and "int" must match exactly, while
			// Long, Double, Boolean, Float, Short and Byte match in any case, covering both the primitive and boxed
			// names.
			if ("String".equals(type)) {
				method.invoke(target, value.toString());
			} else if ("Date".equals(type)) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				// Parse failures are printed and leave the field unset.
				method.invoke(target, sdf.parse(value.toString()));
			} else if ("Integer".equals(type) || "int".equals(type)) {
				method.invoke(target, Integer.parseInt(value.toString()));
			} else if ("Long".equalsIgnoreCase(type)) {
				method.invoke(target, Long.parseLong(value.toString()));
			} else if ("Double".equalsIgnoreCase(type)) {
				method.invoke(target, Double.parseDouble(value.toString()));
			} else if ("Boolean".equalsIgnoreCase(type)) {
				method.invoke(target, Boolean.parseBoolean(value.toString()));
			} else if ("Float".equalsIgnoreCase(type)) {
				method.invoke(target, Float.parseFloat(value.toString()));
			} else if ("Short".equalsIgnoreCase(type)) {
				method.invoke(target, Short.parseShort(value.toString()));
			} else if ("Byte".equalsIgnoreCase(type)) {
				method.invoke(target, Byte.parseByte(value.toString()));
			} else {
				// Any other type, such as arrays, collections or nested beans, is handed to
				// the setter as is, so the setter must accept the value's runtime type. The log
				// line is written even when the call succeeds.
				method.invoke(target, value);
				Log.e("JSONManager",
						"JSONManager>>>>setFiedlValue -> not supper type" + type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析json格式数据，返回符合条件实体对象
	 * 
	 * @param json
	 *            JSON对象
	 * @param clazz
	 *            返回类型
	 * @return 实例类
	 * 
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	public <T> T parseObject(JSONObject json, Class<T> clazz)
			throws JSONException {
		T result = null;
		// 无源或则目标类型为空，返回null
		if (clazz == null || isNullValue(json)) {
			return result;
		}

		// Throws JSONException for an interface other than Map, List or Set, or for a class
		// without an accessible no-argument constructor.
		result = newInstanceOf(clazz);
		if (result == null) {
			return result;
		}

		/**
		 * 给Map对象赋值
		 */
		if (isMapType(clazz)) {
			// A Map target receives every top-level key with its raw value; nested objects and
			// arrays stay JSONObject and JSONArray.
			fillMap(result, json);
		} else {
			// Only fields declared on clazz itself are filled, each through a public setter taking
			// exactly the field's type.
			Method[] methods = clazz.getDeclaredMethods();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				String setAccessorName = buildAccessorName(field.getName(),
						"set");
				if (hasMethod(methods, setAccessorName)) {
					try {
						Method method = clazz.getMethod(setAccessorName, field.getType());
						fillField(result, method, field, json);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			}
		}
		return result;
	}

	/**
	 * 解析json对象数组
	 * 
	 * @param jsonArray
	 *            源
	 * @param clazz
	 *            类型
	 * @return 数组
	 */
	@SuppressWarnings({ "unchecked" })
	public <T> T[] parseObjectArray(JSONArray jsonArray, Class<T> clazz) {
		T[] array = null;
		if (clazz != null && !isNullValue(jsonArray)) {
			int len = jsonArray.length();
			// The array always has the JSON array's length; an element that is not an object or
			// fails to parse stays null in its slot.
			array = (T[]) Array.newInstance(clazz, len);
			for (int i = 0; i < len; i++) {
				try {
					array[i] = parseObject(jsonArray.getJSONObject(i), clazz);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array;
	}

	/**
	 * <p>
	 * 解析JsonArray,返回指定的类的集合(list,set)
	 * </p>
	 * 
	 * @param jsonArray
	 *            对象集合
	 * @param assignClazz
	 *            需要返回的类的集合
	 * @param elementClazz
	 *            集合中的对象类
	 * 
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	public <T> Collection<T> parseCollection(JSONArray jsonArray,
			Class<?> assignClazz, Class<T> elementClazz) throws JSONException {

		Collection<T> collection = null;

		if (assignClazz == null || elementClazz == null) {
			return collection;
		}

		if (isNullValue(jsonArray)) {
			return collection;
		}
		// assignClazz must be List, Set or a concrete collection class with a no-argument
		// constructor; otherwise the JSONException propagates.
		collection = (Collection<T>) newInstanceOf(assignClazz);
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				// Unlike parseObjectArray, an element that fails is skipped, so the result can be
				// shorter than the JSON array.
				T element = parseObject(jsonArray.getJSONObject(i), elementClazz);
				collection.add(element);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return collection;
	}

	
	/**
	 * <p>
	 * 解析String,返回指定的类的集合(list,set)
	 * </p>
	 * 
	 * @param jsonString
	 *            对象的json字符串
	 * @param assignClazz
	 *            需要返回的类的集合
	 * @param elementClazz
	 *            集合中的对象类
	 * 
	 * @throws JSONException
	 */
	public <T> Collection<T> parseCollectionFromText(String jsonString,
			Class<?> assignClazz, Class<T> elementClazz) throws JSONException {
		Collection<T> collection = null;

		if (assignClazz == null || elementClazz == null
				|| jsonString == null || jsonString.length() == 0) {
			return collection;
		}
		JSONArray jsonArray = null;
		try {

			String array = null;
			/*
			 * 查找其中的[标识，从此处开始解析数组
			 */
			int index = jsonString.indexOf("[");
			if (-1 != index) {
				array = jsonString.substring(index);
			}
			if (null != array) {
				jsonArray = new JSONArray(array);
			} else {
				jsonArray = new JSONArray(jsonString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!isNullValue(jsonArray)) {
			collection = parseCollection(jsonArray, assignClazz, elementClazz);
		}
		return collection;
	}

	
	/**
	 * 生成参数指定类的实例
	 * 
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private <T> T newInstanceOf(Class<T> clazz) throws JSONException {
		T result = null;
		if (clazz == null) {
			return result;
		}
		// Only the Map, List and Set interfaces have defaults (HashMap, ArrayList, HashSet);
		// Collection itself and other interfaces are rejected.
		if (clazz.isInterface()) {
			if (clazz.equals(Map.class)) {
				result = (T) new HashMap<Object, Object>();
			} else if (clazz.equals(List.class)) {
				result = (T) new ArrayList<Object>();
			} else if (clazz.equals(Set.class)) {
				result = (T) new HashSet<Object>();
			} else {
				throw new JSONException("unknown interface: "+ clazz);
			}
		} else {
			try {
				// Needs an accessible no-argument constructor; abstract classes and other failures
				// are reported as JSONException.
				result = clazz.newInstance();
			} catch (Exception e) {
				throw new JSONException("unknown class type: "+ clazz);
			}
		}
		return result;
	}

	/**
	 * 从json字符串中取出键值赋给Map对象
	 * 
	 * @param map
	 *            Map对象
	 * @param json
	 *            JSON对象
	 */
	@SuppressWarnings("unchecked")
	private void fillMap(Object map, JSONObject json) {
		try {
			String key = null;
			Iterator<String> iterator = json.keys();

			Map<Object, Object> objectmap = (Map<Object, Object>) map;
			while (iterator.hasNext()) {
				key = iterator.next();
				objectmap.put(key, json.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将json串中，取出对应的对象，赋给目标对象。
	 * 
	 * @param target
	 *            目标对象
	 * @param method
	 *            方法
	 * @param field
	 *            字段
	 * @param json
	 *            JSON对象
	 */
	private void fillField(Object target, Method method, Field field,JSONObject json) {
		String fname = field.getName();
		Class<?> ftype = field.getType();
		try {
			if (isArrayType(ftype)) {
				// The parsed array reaches the setter through setFieldValue's fallback branch,
				// since its simple name ends in "[]".
				Class<?> secondType = ftype.getComponentType();
				JSONArray jsonArray = json.optJSONArray(fname);
				if (!isNullValue(jsonArray)) {
					// JSONArray中的JSONObject必须是相同的类型
					Object[] fieldValue = parseObjectArray(jsonArray,
							secondType);
					setFieldValue(target, method, ftype.getSimpleName(),
							fieldValue);
				}
			} else if (isCollectionType(ftype)) {
				// The element type comes from the field's declared type argument. A raw collection
				// gives no element type, parseCollection then returns null and the field stays
				// unset; a wildcard argument fails the Class cast and the field is skipped.
				Type type = field.getGenericType();
				Class<?> elementTypeClass = null;
				if (type != null && type instanceof ParameterizedType) {
					Type[] arguments = ((ParameterizedType) type)
							.getActualTypeArguments();
					if (arguments != null && arguments.length > 0) {
						elementTypeClass = (Class<?>) arguments[0];
					}
				}
				final JSONArray jsonArray = json.optJSONArray(fname);
				if (!isNullValue(jsonArray)) {
					final Collection<?> fieldValue = parseCollection(jsonArray,
							ftype, elementTypeClass);
					setFieldValue(target, method, ftype.getSimpleName(),
							fieldValue);
				}
			} else if (isBasicType(ftype) || Date.class.isAssignableFrom(ftype)) {
				// opt returns the raw JSON value, which setFieldValue converts by the field's
				// simple type name.
				Object value = json.opt(fname);
				if (!isNullValue(value)) {
					setFieldValue(target, method, ftype.getSimpleName(), value);
				}
			} else if (isBeanType(ftype)) {
				// Nested objects are parsed recursively. Date fields are handled above from their
				// string value.
				final JSONObject jsonObj = json.optJSONObject(fname);
				if (!isNullValue(jsonObj)) {
					Object fieldValue = parseObject(jsonObj, ftype);
					setFieldValue(target, method, ftype.getSimpleName(),
							fieldValue);
				}
			} else if (isListType(ftype)) {
				// List类型不处理
			} else {
				// Map fields reach this branch and are left unset.
				throw new Exception("unknow type!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isNullValue(Object object)
	{
		boolean result = false;
		// A JSONObject instance counts as null only when it equals JSONObject.NULL; any other
		// value only when it is Java null or the JSONObject.NULL sentinel.
		if (object instanceof JSONObject)
		{
			result = JSONObject.NULL.equals(object); 
		}
		else
		{
			result = object == null || JSONObject.NULL.equals(object);
		}
		
		return result;
	}
	
	
	/**
	 * 判断是否是基础数据类型
	 * 
	 * @param clazz
	 * @return
	 */
	private boolean isBasicType(Class<?> clazz) {
		return isBooleanType(clazz) || isNumberType(clazz)
				|| isStringType(clazz);
	}

	/**
	 * 是否是布尔类型
	 * 
	 * @param clazz
	 *            类型
	 * @return <br>
	 *         true 布尔类型<br>
	 *         false 不是布尔类型
	 */
	public boolean isBooleanType(Class<?> clazz) {
		return clazz != null
				&& (boolean.class.isAssignableFrom(clazz) || Boolean.class
						.isAssignableFrom(clazz));
	}

	/**
	 * 是否是数字类型
	 * 
	 * @param clazz
	 *            类型
	 * @return <br>
	 *         true 数据类型<br>
	 *         false 不是数据类型
	 */
	public boolean isNumberType(Class<?> clazz) {
		// Primitive classes are assignable only from themselves, so each is listed; Number covers
		// the boxed types and other numeric classes such as BigDecimal.
		return clazz != null
				&& (byte.class.isAssignableFrom(clazz)
						|| short.class.isAssignableFrom(clazz)
						|| int.class.isAssignableFrom(clazz)
						|| long.class.isAssignableFrom(clazz)
						|| float.class.isAssignableFrom(clazz)
						|| double.class.isAssignableFrom(clazz) || Number.class
							.isAssignableFrom(clazz));
	}

	/**
	 * 是否是字符类型
	 * 
	 * @param clazz
	 *            类型
	 * @return <br>
	 *         true 字符类型<br>
	 *         false 不是字符类型
	 */
	public boolean isStringType(Class<?> clazz) {
		// char and Character are grouped with strings.
		return clazz != null
				&& (String.class.isAssignableFrom(clazz)
						|| char.class.isAssignableFrom(clazz) || Character.class
							.isAssignableFrom(clazz));
	}

	/**
	 * 是否是JavaBean对象
	 * 
	 * @param clazz
	 * @return
	 */
	private boolean isBeanType(Class<?> clazz) {
		// Everything not basic, array, collection or map is a bean, including Date, enums and
		// Object itself.
		return clazz != null && !isBasicType(clazz) && !isArrayType(clazz)
				&& !isCollectionType(clazz) && !isMapType(clazz);
	}

	/**
	 * 是否是数组类
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean isArrayType(Class<?> clazz) {
		return clazz != null && clazz.isArray();
	}

	/**
	 * 是否是集合类
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean isCollectionType(Class<?> clazz) {
		return clazz != null && Collection.class.isAssignableFrom(clazz);
	}

	
	/**
	 * 是否是Map类
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean isMapType(Class<?> clazz) {
		return clazz != null && Map.class.isAssignableFrom(clazz);
	}
	
	
	/**
	 * 是否是List类
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean isListType(Class<?> clazz) {
		return clazz != null && List.class.isAssignableFrom(clazz);
	}


	public NavigationIndexParser newNavigationParser() {
		// A new parser per call; it holds only constant keys.
		return new NavigationIndexParser();
	}

}
